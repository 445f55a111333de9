package cn.tellazo.www.tudigong_partner.widget.camera;

/**
 * Five distinct integer constants, so code that receives one can tell the requests apart by value.
 */
public class RequestCodes {
    public static final int TAKE_PHOTO = 4;
    public static final int PICK_PHOTO = 5;
    public static final int TAKE_PHOTO_IDCARD_FIRST=8;
    public static final int TAKE_PHOTO_IDCARD_SECOND=16;
    public static final int SCAN = 7;
}
