package kr.co.weltetia.cheongchun.enty;

/**
 * PUT purchasehistory/reserve 응답. type 은 "google" 또는 "pg".
 */
public class PurchaseRequestEnty extends BaseEnty {
    public String id;
    public String type;
}
