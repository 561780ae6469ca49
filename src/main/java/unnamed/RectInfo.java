/*
 * Plain mutable bean for a rectangle's four edges plus width, height, padding and margin, all
 * ints, each with its own getter and setter.
 */
package unnamed;

public class RectInfo {

	/**
	 * Edges and size are stored independently: setting right or bottom never changes width or
	 * height, so callers must keep them consistent themselves.
	 */
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int width;
	private int height;
	private int padding;
	private int margin;

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}
}
