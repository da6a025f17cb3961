/*
 * Order data in public fields. The address list stays null until it is set, and each entry holds a
 * single viaPoint string.
 */
package com.quaviza.ylhzapp.bean;

import java.util.List;

/**
 * 司机订单
 */
public class TasksBean {

    public String orderNumber;
    public String planStartTime;
    public String cost;
    public List<TaskAddressDTOListBean> taskAddressDTOList;

    public static class TaskAddressDTOListBean {
        public String viaPoint;
    }
}
