/*
 * Outgoing request made of a command, a subcommand and a body. The fields are set only by the
 * constructor, and the body array is stored without copying.
 */
package com.tencent.wglogin.connect;

import java.util.Locale;

public class RequestPackage implements Packet {

    private int command;
    private int subcmd;
    private byte[] body;

    public RequestPackage() {

    }

    public byte[] getBody() {
        return body;
    }

    public int getCommand() {
        return command;
    }

    public int getSubcmd() {
        return subcmd;
    }

    @Override public String toString() {
        // Prints both command numbers in hex; for example, command 16 and subcmd 2 give
        // command=0x10, subcmd=0x2.
        return String.format(Locale.ROOT,"RequestPackage{command=0x%x, subcmd=0x%x}",command,subcmd);
    }

    public RequestPackage(int command, int subcmd, byte[] body) {
        this.command = command;
        this.subcmd = subcmd;
        this.body = body;
    }

}
