/*
 * Runs query objects over JDBC, turning results into DataObjects, and writes a DataObject's added
 * and updated rows back. Every call opens and closes its own connection, so calls share nothing
 * but the database itself. Both reading and writing go through prepare, which binds parameters in
 * order.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The database of the system property db.url, by default H2 in memory laid out by schema.sql. */
public class DataAccessUtil {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after each connection closes, which
	 * per-call connections need; DATABASE_TO_UPPER=FALSE keeps names in the case written, so
	 * getRows("SiteDefinition") matches the metadata.
	 */
	private static final String DEFAULT_URL = "jdbc:h2:mem:sdp;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
	private static final DataAccessUtil INSTANCE = new DataAccessUtil();

	public static DataAccessUtil getInstance() {
		return INSTANCE;
	}

	public static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(System.getProperty("db.url", DEFAULT_URL));
	}

	public DataObject get(SelectQuery query) throws Exception {
		List<Object> params = new ArrayList<>();
		// toSQL returns the text and fills params with the bound values in order.
		String sql = query.toSQL(params);
		DataObject dobj = new DataObject();
		try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, Row> rows = new LinkedHashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Each result row is split by source table: a join of SiteDefinition and
					// AccountSiteMapping gives one Row per table, each loaded separately.
					rows.computeIfAbsent(meta.getTableName(i), Row::new).set(meta.getColumnName(i), rs.getObject(i));
				}
				for (Row row : rows.values()) {
					dobj.loadRow(row);
				}
			}
		}
		return dobj;
	}

	public void update(DataObject dobj) throws Exception {
		try (Connection con = getConnection()) {
			for (Row row : dobj.getAddedRows()) {
				Map<String, Object> values = row.getValues();
				// One placeholder per column, e.g. {SITEID, SITENAME} gives INSERT INTO
				// SiteDefinition (SITEID, SITENAME) VALUES (?, ?).
				String marks = String.join(", ", Collections.nCopies(values.size(), "?"));
				execute(con, "INSERT INTO " + row.getTableName() + " (" + String.join(", ", values.keySet()) + ") VALUES (" + marks + ")", new ArrayList<>(values.values()));
			}
			for (Row row : dobj.getUpdatedRows()) {
				Map<String, Object> values = row.getValues();
				// The row's first column acts as key: {SITEID=23, SITENAME=X} gives UPDATE
				// SiteDefinition SET SITEID = ?, SITENAME = ? WHERE SITEID = ? with [23, X, 23].
				String key = values.keySet().iterator().next();
				List<Object> params = new ArrayList<>(values.values());
				params.add(row.get(key));
				execute(con, "UPDATE " + row.getTableName() + " SET " + String.join(" = ?, ", values.keySet()) + " = ? WHERE " + key + " = ?", params);
			}
		}
	}

	private void execute(Connection con, String sql, List<Object> params) throws SQLException {
		try (PreparedStatement ps = prepare(con, sql, params)) {
			ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(Connection con, String sql, List<Object> params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			// JDBC parameter indexes count from 1.
			ps.setObject(i + 1, params.get(i));
		}
		return ps;
	}
}
