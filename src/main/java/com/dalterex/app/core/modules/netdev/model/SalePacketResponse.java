package com.dalterex.app.core.modules.netdev.model;

/**
 * Store answer parts for sale packets: the promotion a packet or a VIP membership carries.
 */
public class SalePacketResponse {
    public java.util.List<SalePacket> data;
    public Promo promo;

    public java.util.List<SalePacket> getData() {
        return data;
    }

    public Promo getPromo() {
        return promo;
    }

    /**
     * A promotion: discount is the percentage of the price paid (80 = 20 % off), days the
     * promoted membership days; the id is sent back with the order.
     */
    public static class Promo {
        public long id;
        public String name;
        public int type;
        public int days;
        public int discount;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getDays() {
            return days;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
