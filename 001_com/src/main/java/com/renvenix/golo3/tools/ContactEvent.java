package com.renvenix.golo3.tools;

/**
 * A contact or group event: what was done (Code) and how it ended (Result), with its data
 * (the new group's id, the friends' online states ...).
 */
public class ContactEvent extends Event {

    public enum Code {
        createGroup, createTrackGroup, updateGroupList, updateStatus, modifyGroupName, inviteMember
    }

    public enum Result {
        successfully, failed
    }

    private final Code code;
    private Result result;

    public ContactEvent(Code code) {
        this(code, Result.successfully, null);
    }

    public ContactEvent(Code code, Result result, Object data) {
        this.code = code;
        this.result = result;
        setData(data);
    }

    public Code getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
