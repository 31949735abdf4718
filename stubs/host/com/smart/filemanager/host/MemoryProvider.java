/*
 * Stand-in for the host's content providers that Robolectric lacks (the MediaStore here; SMS,
 * contacts, call log, user dictionary for others): one in-memory provider, no SQLite (Robolectric
 * has no Arm SQLite library).
 *
 * Use: register it once per authority in Host.install(), e.g.
 *     Robolectric.setupContentProvider(MemoryProvider.class, "media");
 * each registration is its own instance with its own rows. A subclass with a no-arg constructor
 * may override table(Uri) to map URIs onto tables.
 *
 * Rows are kept per table, the URI's path without a trailing numeric id (content://media/external
 * /images/media/7 is table "external/images/media" with _id = 7). insert() gives each row an _id
 * when it has none and returns the row's URI. query() returns a MatrixCursor of the projection
 * (null: every column inserted into that table). Selections: conditions joined by AND (groups by
 * OR, brackets ignored) of the forms  col = ?,  col = "text" / 'text' / 12,  col != v / col <> v,
 * col LIKE ? / 'a%b'  (%, _ wildcards, case-insensitive),  col IS NULL / IS NOT NULL.
 * Sort order: "col [ASC|DESC], ...". update() and delete() take the same selections.
 */
package com.smart.filemanager.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryProvider extends ContentProvider {

    private static final Pattern CONDITION = Pattern.compile(
            "\\s*(\\w+)\\s*(=|==|!=|<>|(?i:NOT LIKE|LIKE|IS NOT|IS))\\s*(\\?|\"[^\"]*\"|'[^']*'|[-\\w.]+)\\s*");

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Set<String>> columns = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The table a URI names: its path without a leading slash or a trailing numeric id. */
    protected String table(Uri uri) {
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) {
            segments.remove(segments.size() - 1);
        }
        return String.join("/", segments);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        String[] names = projection != null ? projection
                : columnsOf(table).toArray(new String[0]);
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            List<String> keys = Arrays.asList(sortOrder.split(","));
            Collections.reverse(keys);
            for (String key : keys) {
                String[] parts = key.trim().split("\\s+");
                final String column = parts[0];
                final int sign = parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? -1 : 1;
                Collections.sort(found, (a, b) -> sign * compare(a.get(column), b.get(column)));
            }
        }
        MatrixCursor cursor = new MatrixCursor(names);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        if (row.get("_id") == null) {
            row.put("_id", nextId);
        }
        nextId = Math.max(nextId, ((Number) row.get("_id")).longValue()) + 1;
        rows(table).add(row);
        columnsOf(table).addAll(row.keySet());
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri.buildUpon().path(table).build(), ((Number) row.get("_id")).longValue());
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        rows(table(uri)).removeAll(found);
        return found.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : found) {
            for (String key : values.keySet()) {
                row.put(key, values.get(key));
            }
        }
        columnsOf(table(uri)).addAll(values.keySet());
        return found.size();
    }

    private List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private Set<String> columnsOf(String table) {
        Set<String> names = columns.get(table);
        if (names == null) {
            names = new LinkedHashSet<>();
            columns.put(table, names);
        }
        return names;
    }

    /** The rows of the URI's table (and id) that match the selection. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = "_id = " + last + (selection == null || selection.trim().isEmpty() ? "" : " AND (" + selection + ")");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(table(uri))) {
            if (matches(row, selection, args)) {
                found.add(row);
            }
        }
        return found;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int[] argIndex = {0};
        boolean any = false;
        for (String group : selection.replace("(", " ").replace(")", " ").split("(?i)\\s+OR\\s+")) {
            boolean all = true;
            for (String condition : group.split("(?i)\\s+AND\\s+")) {
                all &= test(row, condition, args, argIndex);
            }
            any |= all;
        }
        return any;
    }

    private static boolean test(Map<String, Object> row, String condition, String[] args, int[] argIndex) {
        Matcher m = CONDITION.matcher(condition);
        if (!m.matches()) {
            throw new IllegalArgumentException("selection not understood: " + condition);
        }
        String op = m.group(2).toUpperCase(Locale.ROOT);
        String operand = m.group(3);
        Object value = row.get(m.group(1));
        if (op.startsWith("IS")) {
            return (value == null) == op.equals("IS");
        }
        if (operand.equals("?")) {
            operand = args[argIndex[0]++];
        } else if (operand.startsWith("\"") || operand.startsWith("'")) {
            operand = operand.substring(1, operand.length() - 1);
        }
        if (op.endsWith("LIKE")) {
            String regex = Pattern.quote(operand).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            boolean like = value != null && Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                    .matcher(String.valueOf(value)).matches();
            return like != op.startsWith("NOT");
        }
        if (value == null) {
            return false;
        }
        return (compare(value, operand) == 0) == (op.equals("=") || op.equals("=="));
    }

    /** Numbers compare as numbers (also against numeric text), the rest as text; null first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
        } catch (NumberFormatException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
