package com.app.waynet.shop.bean;

import java.io.Serializable;

/**
 * The company or social organisation that the company detail screen opens.
 */
public class MyShopsBean implements Serializable {
    public String store_id;
    public String company_id;
    public String name;
}
