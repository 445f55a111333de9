/*
 * Wraps the newest version description in one content bean whose fields each have a plain getter
 * and setter; it decides nothing itself.
 */
package cn.tellazo.www.tudigong_partner.pojo;

/**
 * The newest app version (partner/home/app_version_config).
 */
public class VersionResponse {

    /**
     * Null until set, so callers reading version fields must check it first.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * An int, so versions compare numerically; it reads 0 when unset.
         */
        private int version_code;
        private String version_name;
        private String content;
        private boolean isForce;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The accessors are named isIsForce and setIsForce, so the bean property is isForce;
         * renaming them changes which property name bean tools see.
         */
        public boolean isIsForce() {
            return isForce;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }
}
