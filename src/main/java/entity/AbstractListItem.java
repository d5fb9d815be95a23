package entity;

/**
 * Base of the rows of a list with headers (see adapter.QuickAdapterBase).
 */
public abstract class AbstractListItem implements ListItem {
    @Override
    public abstract boolean isHeader();
}
