package unnamed;

/**
 * A column of a slide table; DataColumnInfo is the column of data fields.
 */
public class ColumnInfo {
}
