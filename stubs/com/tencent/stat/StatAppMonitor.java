// Stand-in for Tencent MTA's com.tencent.stat.StatAppMonitor: one monitored interface call.
package com.tencent.stat;

public class StatAppMonitor implements Cloneable {
    private String interfaceName;
    private long reqSize;
    private long respSize;
    private int resultType;
    private long millisecondsConsume;
    private int returnCode;
    private int sampling = 1;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() { return interfaceName; }
    public long getReqSize() { return reqSize; }
    public void setReqSize(long reqSize) { this.reqSize = reqSize; }
    public long getRespSize() { return respSize; }
    public void setRespSize(long respSize) { this.respSize = respSize; }
    public int getResultType() { return resultType; }
    public void setResultType(int resultType) { this.resultType = resultType; }
    public long getMillisecondsConsume() { return millisecondsConsume; }
    public void setMillisecondsConsume(long ms) { this.millisecondsConsume = ms; }
    public int getReturnCode() { return returnCode; }
    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }
    public int getSampling() { return sampling; }
    public void setSampling(int sampling) { this.sampling = sampling; }

    @Override
    public StatAppMonitor clone() {
        try {
            return (StatAppMonitor) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
