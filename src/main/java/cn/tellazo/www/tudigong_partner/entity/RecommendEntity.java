/*
 * Carries one recommended product's fields between components by implementing Parcelable.
 * writeToParcel flattens the seven fields in a fixed order, and CREATOR rebuilds an instance
 * through the protected constructor, which reads them back in that same order. The public
 * no-argument constructor plus the setters build an instance before it is sent.
 */
package cn.tellazo.www.tudigong_partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended product handed to the recommendation editor through an Intent.
 */
public class RecommendEntity implements Parcelable {

    private String name;
    private String img_src;
    /**
     * An int flag that passes through the parcel unchanged.
     */
    private int isRecommend;
    private String price;
    private int product_id;
    private String sku;
    private String surplus_stock;

    public RecommendEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly: string, string, int, string, int, string, string.
     * Swapping two reads of the same type would silently swap their values. A type mismatch would
     * misread every field after it, so a new field must be added at the same position in both
     * methods.
     */
    protected RecommendEntity(Parcel in) {
        name = in.readString();
        img_src = in.readString();
        isRecommend = in.readInt();
        price = in.readString();
        product_id = in.readInt();
        sku = in.readString();
        surplus_stock = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel the class, so renaming it or
     * making it non-static breaks reading an instance back from an Intent.
     */
    public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
        @Override
        public RecommendEntity createFromParcel(Parcel in) {
            return new RecommendEntity(in);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return new RecommendEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it, so unset strings come back as
        // null after the round trip.
        dest.writeString(name);
        dest.writeString(img_src);
        dest.writeInt(isRecommend);
        dest.writeString(price);
        dest.writeInt(product_id);
        dest.writeString(sku);
        dest.writeString(surplus_stock);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSurplus_stock() {
        return surplus_stock;
    }

    public void setSurplus_stock(String surplus_stock) {
        this.surplus_stock = surplus_stock;
    }
}
