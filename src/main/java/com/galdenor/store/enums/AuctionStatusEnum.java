/*
 * Auction states, each pairing an int code with a display text through BaseEnum; valueOf(int)
 * turns a code read from data back into its constant.
 */
package com.galdenor.store.enums;

public enum AuctionStatusEnum implements BaseEnum {
    un_know(0, "未知状态"),
    call_collection(1, "集合报价中"),
    in_auction(2, "拍卖中"),
    auction_deal(3, "已成交"),
    abortive_auction(4, "已流拍"),
    wait_auction(5, "等待拍卖");

    AuctionStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    private int status;
    private String desc;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * Overloads the built-in valueOf(String); any code outside 1 to 5, including 0, maps to
     * un_know, e.g. valueOf(7) returns un_know instead of throwing.
     */
    public static AuctionStatusEnum valueOf(int type) {
        switch (type) {
            case 1:
                return call_collection;
            case 2:
                return in_auction;
            case 3:
                return auction_deal;
            case 4:
                return abortive_auction;
            case 5:
                return wait_auction;
            default:
                return un_know;
        }
    }
}
