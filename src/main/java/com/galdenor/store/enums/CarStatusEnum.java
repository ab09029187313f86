/*
 * Car states with int codes 0 to 6 and display texts, exposed through BaseEnum in the same way as
 * AuctionStatusEnum; valueOf(int) maps a stored code back to its constant.
 */
package com.galdenor.store.enums;

public enum CarStatusEnum implements BaseEnum{

    un_know(0,"未知状态"),
    un_arrive_store_house(1,"未到库"),
    arrive_strore_house_(2,"已到库"),
    checked(3,"已验车"),
    transported(4,"已发船"),
    arrive_port(5,"已到港"),
    other(6,"其它");

    CarStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    private int status;
    private String desc;

    public int getStatus(){
        return status;
    }

    public String getDesc(){
        return desc;
    }


    /**
     * Codes 1 to 6 map to their constants; 0 and every other value fall back to un_know, e.g.
     * valueOf(9) returns un_know.
     */
    public static CarStatusEnum valueOf(int type) {
        switch (type) {
            case 1:
                return un_arrive_store_house;
            case 2:
                return arrive_strore_house_;
            case 3:
                return checked;
            case 4:
                return transported;
            case 5:
                return arrive_port;
            case 6:
                return other;
            default:
                return un_know;
        }
    }
}
