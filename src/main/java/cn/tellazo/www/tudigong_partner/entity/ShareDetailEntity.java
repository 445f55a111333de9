/*
 * Gathers what one share's detail screen needs: the author (name, headimg, community, partner_id),
 * the content in image or video form, the counters, and the viewer's own collect, thumb and follow
 * flags. Which media field to read depends on type.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * Share detail (partner/Share/info). type 1 is an image share, others a video; is_banned "yes" blocks actions.
 */
public class ShareDetailEntity {

    /**
     * Compared as text, so test with "yes".equals(is_banned), which also handles null without
     * throwing.
     */
    private String is_banned;
    /**
     * Read for image shares (type 1); for other types it may be null, so guard it.
     */
    private List<String> img_src_list;
    private String content;
    private String share_url;
    private String title;
    private String community;
    private String create_time;
    private String name;
    private String headimg;
    /**
     * Read for video shares, meaning any type other than 1.
     */
    private String video_url;
    private int browse_number;
    private int partner_id;
    /**
     * The three is_ flags are ints rather than booleans. UpdateAttentionEvent carries the follow
     * state as 1 for followed and 0 for not, and a missing flag reads as 0.
     */
    private int is_collection;
    private int is_thumbs;
    private int is_follow;
    /**
     * Only 1 is singled out, so an unexpected value such as 3 falls to the video case, as does the
     * 0 from a missing field.
     */
    private int type;
    /**
     * Like browse_number, an int that defaults to 0 when absent.
     */
    private int partner_thumbs_number;

    public String getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(String is_banned) {
        this.is_banned = is_banned;
    }

    public List<String> getImg_src_list() {
        return img_src_list;
    }

    public void setImg_src_list(List<String> img_src_list) {
        this.img_src_list = img_src_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getBrowse_number() {
        return browse_number;
    }

    public void setBrowse_number(int browse_number) {
        this.browse_number = browse_number;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_thumbs() {
        return is_thumbs;
    }

    public void setIs_thumbs(int is_thumbs) {
        this.is_thumbs = is_thumbs;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPartner_thumbs_number() {
        return partner_thumbs_number;
    }

    public void setPartner_thumbs_number(int partner_thumbs_number) {
        this.partner_thumbs_number = partner_thumbs_number;
    }
}
