package com.app.waynet.city.bean;

import java.io.Serializable;

/**
 * The store that the shop detail screen opens.
 */
public class StoreInfo implements Serializable {
    public String store_id;
    public String store_name;
}
