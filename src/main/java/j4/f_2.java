package j4;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

/** A compiled SQL statement that DAOs bind values to and run; {@link #of} adapts a SupportSQLiteStatement. */
public interface f_2 extends SupportSQLiteStatement {

    /** Returns statement itself when it already is an f_2, else a view that forwards every call to it. */
    static f_2 of(final SupportSQLiteStatement statement) {
        if (statement instanceof f_2) {
            return (f_2) statement;
        }
        return new f_2() {
            @Override public void execute() { statement.execute(); }
            @Override public int executeUpdateDelete() { return statement.executeUpdateDelete(); }
            @Override public long executeInsert() { return statement.executeInsert(); }
            @Override public long simpleQueryForLong() { return statement.simpleQueryForLong(); }
            @Override public String simpleQueryForString() { return statement.simpleQueryForString(); }
            @Override public void bindNull(int index) { statement.bindNull(index); }
            @Override public void bindLong(int index, long value) { statement.bindLong(index, value); }
            @Override public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
            @Override public void bindString(int index, String value) { statement.bindString(index, value); }
            @Override public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
            @Override public void clearBindings() { statement.clearBindings(); }
            @Override public void close() throws IOException { statement.close(); }
        };
    }
}
