/*
 * Serves both directions of the version check. The three strings are filled for the request, and
 * versionDTO carries the server's mode, status and update reply.
 */
package kr.co.weltetia.cheongchun.enty;

/**
 * POST version 요청과 응답.
 */
public class VersionEnty extends BaseEnty {
    // 요청
    public String osType;
    public String appName;
    public String currentVersion;

    // 응답
    public VersionDTO versionDTO;

    public static class VersionDTO {
        public int mode;    // 2 = 제한 모드
        public boolean serverStatus;
        public boolean needUpdate;
        public String updateUrl;
    }
}
