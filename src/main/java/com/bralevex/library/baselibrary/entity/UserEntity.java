/*
 * A plain driver record that UserManager stores and restores as a whole. workStatus defaults to
 * OFFLINE, and token defaults to null, so a new entity reads as logged out and off duty. The enums
 * pair each constant with an integer state that differs from its ordinal. For example, ONLINE has
 * state 1 but ordinal 0. SuspendViewModel posts getState, not the ordinal.
 */
package com.bralevex.library.baselibrary.entity;

/**
 * 登录司机信息
 */
public class UserEntity {

    private long uid;
    /**
     * UserManager treats the user as logged in only when this value is non-null and non-empty.
     */
    private String token;
    private int driverStatus;
    private WorkStatus workStatus = WorkStatus.OFFLINE;
    private boolean reportLocation;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDriverStatus() {
        return driverStatus;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public boolean isReportLocation() {
        return reportLocation;
    }

    /**
     * 司机账号状态
     */
    public enum DriverStatus {
        NORMAL(0);

        private final int state;

        DriverStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * 出车状态
     */
    public enum WorkStatus {
        ONLINE(1),
        OFFLINE(0),
        ON_SERVICE(2),
        UNKNOWN_INITIATIVE(-1),
        UNKNOWN_PASSIVE(-2);

        private final int state;

        WorkStatus(int state) {
            this.state = state;
        }

        /**
         * This is the integer posted by SuspendViewModel; negative values are used only by the two
         * UNKNOWN constants.
         */
        public int getState() {
            return state;
        }
    }
}
