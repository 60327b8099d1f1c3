/*
 * Carries one message through the event system. Its message type and command code together pick
 * the listeners, and it also holds a result payload and a status code, which stay null and -1
 * until set.
 */
package com.renvenix.golo3.message;

public class Event<Result>
{

    private int cmdCode = -1;

    private String msgType = "";

    private Result result = null;

    private int statusCode = -1;

    public Event(String msgType, int cmdCode)
    {
        this.msgType = msgType;
        this.cmdCode = cmdCode;
    }

    public int getCmdCode()
    {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode)
    {
        this.cmdCode = cmdCode;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public Result getResult()
    {
        return result;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    /**
     * Keep this format the same as EventFilter.toString, because EventManager looks up listeners
     * by this text. For example, type "chat" with code 5 gives "chat:5".
     */
    public String toString()
    {
        return msgType + ":" + cmdCode;
    }

}
