/*
 * Plain mutable bean of six int and three String fields, each exposed through a getter and a
 * setter with no validation and no logic linking one field to another.
 */
package unnamed;

public class PageConfigInfo {

	/**
	 * Nothing initialises the fields, so unset ints read as 0 and unset Strings as null.
	 */
	private int type;
	private int level;
	private String name;
	private int count;
	private int index;
	private String label;
	/**
	 * Held as one plain int; no bit meanings are defined in this class.
	 */
	private int flags;
	private String text;
	private int value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
