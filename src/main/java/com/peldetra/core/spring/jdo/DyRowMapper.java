/*
 * Turns JDBC rows into DynamicObjects by letting Spring's ColumnMapRowMapper fill a DynamicObject
 * in place of its usual map.
 */
package com.peldetra.core.spring.jdo;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * Maps each row to a DynamicObject keyed by column label.
 */
public class DyRowMapper implements RowMapper<DynamicObject> {
	private final ColumnMapRowMapper columns = new ColumnMapRowMapper() {
		protected Map<String, Object> createColumnMap(int columnCount) {
			// ColumnMapRowMapper puts each column into the map returned here, which is why the
			// cast in mapRow holds.
			return new DynamicObject();
		}
	};

	public DynamicObject mapRow(ResultSet rs, int rowNum) throws SQLException {
		return (DynamicObject) columns.mapRow(rs, rowNum);
	}
}
