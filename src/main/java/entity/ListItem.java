package entity;

/**
 * A row of a list that has day or group headers among its items.
 */
public interface ListItem {
    boolean isHeader();
}
