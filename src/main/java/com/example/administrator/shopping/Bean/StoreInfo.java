package com.example.administrator.shopping.Bean;

/**
 * A group of an order list with its edit flag.
 */
public class StoreInfo {
    private boolean isEdtor;

    public boolean isEdtor() {
        return isEdtor;
    }

    public void setIsEdtor(boolean isEdtor) {
        this.isEdtor = isEdtor;
    }
}
