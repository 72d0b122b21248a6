package xa;

/**
 * 포인트 상점의 상품 한 줄. price 는 쉼표 없는 원화 숫자 ("3300").
 */
public class PointProduct {
    public final String title;
    public final String buttonLabel;
    public final String price;

    public PointProduct(String title, String buttonLabel, String price) {
        this.title = title;
        this.buttonLabel = buttonLabel;
        this.price = price;
    }
}
