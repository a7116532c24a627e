// Stand-in for the union platform's UnionToken (com.dalrevex.platform), which can't be had: the
// channel's login token and open id that a plug-in hands the host.
package com.dalrevex.platform.verify;

public class UnionToken {
    private CresBean cresBean;

    public CresBean getCresBean() {
        return cresBean;
    }

    public void setCresBean(CresBean cresBean) {
        this.cresBean = cresBean;
    }

    @Override
    public String toString() {
        return "UnionToken{" + cresBean + "}";
    }

    public static class CresBean {
        private String channelToken;
        private String channelOpenId;

        public String getChannelToken() {
            return channelToken;
        }

        public void setChannelToken(String channelToken) {
            this.channelToken = channelToken;
        }

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public void setChannelOpenId(String channelOpenId) {
            this.channelOpenId = channelOpenId;
        }

        @Override
        public String toString() {
            return "channelToken=" + channelToken + ", channelOpenId=" + channelOpenId;
        }
    }
}
