/*
 * Names the message type and command code a listener wants to receive. Only the text form of a
 * filter is used, as the key under which a listener is registered.
 */
package com.renvenix.golo3.message;

public class EventFilter
{
    private String msgType = null;
    private int cmdCode = 0;

    public EventFilter(String msgType, int cmdCode)
    {
        this.msgType = msgType;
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

    public int getCmdCode()
    {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode)
    {
        this.cmdCode = cmdCode;
    }

    /**
     * Produces the same "type:code" text as Event.toString, so a filter and an event with equal
     * fields map to one key.
     */
    public String toString()
    {
        return msgType + ":" + cmdCode;
    }
}
