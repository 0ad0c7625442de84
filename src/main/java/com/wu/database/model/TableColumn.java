/*
 * An immutable description of one table column: an id, a name, a primary-key flag and a type
 * string, all set by the constructor and read through getters.
 */
package com.wu.database.model;

public class TableColumn {
    private String id;
    private String columnName;
    private boolean isPrimaryKey;
    private String columnType;

    public TableColumn(String id, String coumnName, boolean isPrimaryKey, String columnType) {
        super();
        this.id = id;
        this.columnName = coumnName;
        this.isPrimaryKey = isPrimaryKey;
        this.columnType = columnType;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getId() {
        return id;
    }
}
