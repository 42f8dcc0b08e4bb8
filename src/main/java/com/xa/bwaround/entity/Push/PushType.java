/*
 * Push notification kinds, each carrying a display remark; only new-order reminders exist.
 */
package com.xa.bwaround.entity.Push;

public enum PushType {

    IPSORDER("新订单提醒");

    private String remark;

    PushType(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

}
