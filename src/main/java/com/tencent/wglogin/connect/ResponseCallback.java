/*
 * Holds response data: command, subcommand, flags, sequence and body. Only the package-private
 * setters or the three-argument constructor fill it, so code outside this package can only read
 * it. PushMessage extends this class.
 */
package com.tencent.wglogin.connect;

import java.util.Locale;

public class ResponseCallback implements Packet {

    private int command;
    private int subcmd;
    private int flags;
    private int sequence;
    private byte[] body;

    public ResponseCallback() {

    }

    public byte[] getBody() {
        return body;
    }

    public int getBodyLength() {
        // A null body counts as length zero, so toString works before a body is set.
        return body == null ? 0 : body.length;
    }

    public int getCommand() {
        return command;
    }

    public int getFlags() {
        return flags;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSubcmd() {
        return subcmd;
    }

    public boolean isAccessDenied() {
        // Always false here; PushMessage does not override it.
        return false;
    }

    void setBody(byte[] bodys) {
        this.body = bodys;
    }

    void setCommand(int cmd) {
        this.command = cmd;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setSequence(int seq) {
        this.sequence = seq;
    }

    void setSubcmd(int subcmd) {
        this.subcmd = subcmd;
    }

    @Override public String toString() {
        // Unlike RequestPackage, only the command is printed in hex; subcmd, sequence and body
        // length print as decimals, and flags are left out.
        return String.format(Locale.ROOT, "ResponsePackage{command=0x%x, subcmd=%d, seq=%d, bodyLen=%d}", command,
                subcmd, sequence, getBodyLength());
    }

    public ResponseCallback(int cmd, int subcmd, byte[] bodys) {
        this.command = cmd;
        this.subcmd = subcmd;
        this.body = bodys;
    }

}
