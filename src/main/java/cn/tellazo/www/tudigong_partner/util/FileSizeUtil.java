/*
 * Helpers for picked media. They resolve a Uri to a path through ImagePathUtil and format the size
 * of a file or a whole folder tree. Two checks look at a video: more than 200 MB on disk, and a
 * playback length over 6000 ms read with MediaMetadataRetriever.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import cn.tellazo.www.tudigong_partner.TellazoApplication;

public class FileSizeUtil {
    private static final long MAX_VIDEO_SIZE = 200L * 1024 * 1024;
    private static final long COMPRESS_DURATION_MS = 6000;

    public static String getRealPathFromUri(Uri uri) {
        return ImagePathUtil.getImageAbsolutePath(TellazoApplication.getContext(), uri);
    }

    /**
     * The size of a file, or of everything under a folder, as B, KB, MB or GB.
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getSize(new File(path));
        DecimalFormat format = new DecimalFormat("0.00");
        // The steps are powers of 1024: 1023 stays "1023B", and 1536 gives 1.5, shown as "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
        // listFiles gives null for a plain file or a missing path, so recursion stops there and
        // File.length is used; a missing path counts as 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * True when the video file is larger than 200 MB.
     */
    public static boolean judgingVideo(String path) {
        return new File(path).length() > MAX_VIDEO_SIZE;
    }

    /**
     * True when the video plays longer than 6 seconds; false when its length cannot be read.
     */
    public static boolean judgingVideoSix(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = null;
        try {
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever is freed even when setDataSource throws.
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        // The duration is a millisecond string: "6500" gives 6500 > 6000, so true. A failed read
        // leaves null and gives false.
        return duration != null && Long.parseLong(duration) > COMPRESS_DURATION_MS;
    }
}
