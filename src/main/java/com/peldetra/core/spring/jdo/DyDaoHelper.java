package com.peldetra.core.spring.jdo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class DyDaoHelper {

	/** Every row, as DynamicObjects. */
	public static List query(JdbcTemplate jt, String sql) {
		return jt.query(sql, new DyRowMapper());
	}

	/** The first row, or an empty map when there is none. */
	public static Map queryForMap(JdbcTemplate jt, String sql) {
		return jt.query(sql, (ResultSetExtractor<Map>) rs -> rs.next() ? new ColumnMapRowMapper().mapRow(rs, 0) : new HashMap());
	}

	/** The number in the single row and column, 0 for null. */
	public static int queryForInt(JdbcTemplate jt, String sql) {
		Integer value = jt.queryForObject(sql, Integer.class);
		return value == null ? 0 : value;
	}

	/** The first column of the first row as text, or null. */
	public static String queryForString(JdbcTemplate jt, String sql) {
		return jt.query(sql, (ResultSetExtractor<String>) rs -> rs.next() ? rs.getString(1) : null);
	}

	public static int update(JdbcTemplate jt, String sql) {
		return jt.update(sql);
	}

	/** Inserts the row's columns into table, values as parameters. */
	public static void insert(JdbcTemplate jt, String table, Map<String, Object> row) {
		jt.update("insert into " + table + " (" + String.join(", ", row.keySet()) + ") values ("
				+ String.join(", ", Collections.nCopies(row.size(), "?")) + ")", row.values().toArray());
	}
}
