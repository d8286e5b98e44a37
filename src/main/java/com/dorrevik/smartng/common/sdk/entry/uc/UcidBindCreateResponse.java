/*
 * Plain bean for a reply made of an id, a state (numeric code and message) and a data part (ucid
 * and nickName); it has only getters and setters and checks nothing.
 */
package com.dorrevik.smartng.common.sdk.entry.uc;

public class UcidBindCreateResponse {
    private long id;
    /**
     * Null until set, so callers must check it before reading code or msg.
     */
    private State state;
    /**
     * Null until set, like state.
     */
    private Data data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class State {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class Data {
        /**
         * Primitive, so an unset ucid reads as 0 rather than null.
         */
        private long ucid;
        private String nickName;

        public long getUcid() {
            return ucid;
        }

        public void setUcid(long ucid) {
            this.ucid = ucid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
