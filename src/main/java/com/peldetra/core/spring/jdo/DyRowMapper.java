package com.peldetra.core.spring.jdo;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * Maps each row to a DynamicObject keyed by column label.
 */
public class DyRowMapper implements RowMapper<DynamicObject> {
	private final ColumnMapRowMapper columns = new ColumnMapRowMapper();

	public DynamicObject mapRow(ResultSet rs, int rowNum) throws SQLException {
		return new DynamicObject(columns.mapRow(rs, rowNum));
	}
}
