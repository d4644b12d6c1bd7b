/*
 * Converts between JSON numbers and Java numbers: kind 0 reads them as Double, and any other kind
 * as Float. JSON null maps to Java null both ways. On write, the value is checked by
 * checkValidFloatingPoint in the chosen precision, and then the original Number is written
 * unchanged.
 */
package gsonadapter;

import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

public final class NumberTypeAdapter extends ValueAdapter {
    public final int kind;

    public final void writeNumber(JsonTokenWriter writer, Number number){
        switch(kind) {
            case 0: { // double
                if (number == null) {
                    writer.writeNull();
                }
                else {
                    // Checked as a double, so a large Float or Integer passes through with its
                    // full value.
                    checkValidFloatingPoint(number.doubleValue());
                    writer.writeValue(number);
                }
                break;
            }
            default: { // float
                if (number == null) {
                    writer.writeNull();
                } else {
                    // Checked after narrowing to float, so a double such as 1e40 is checked as
                    // float infinity.
                    checkValidFloatingPoint(number.floatValue());
                    writer.writeValue(number);
                }

                break;
            }
        }
    }
    @Override
    public final void write(JsonTokenWriter writer, Object value) {
        // Both branches behave the same; the precision is chosen inside writeNumber.
        switch(kind) {
            case 0: {
                writeNumber(writer,(Number)value);
                break;
            }
            default: {
                writeNumber(writer,(Number)value);
                break;
            }
        }
    }
    @Override
    public final Object read(JsonTokenReader reader) {
        Number number;
        switch (kind) {
            case 0: { // double
                // token 9 is a JSON null
                if (reader.peekToken() == 9) {
                    reader.readNull();
                    number = null;

                }
                else {
                    number = reader.readDouble();
                }
                break;
            }
            default: { // float
                if (reader.peekToken() == 9) {
                    reader.readNull();
                    number = null;
                } else {
                    // The double is narrowed and boxed as a Float, so 0.1 reads back as 0.1f.
                    number = (float)reader.readDouble();
                }
                break;
            }
        }
        return number;
    }
    public NumberTypeAdapter(int kind) {
        this.kind = kind;
    }
}
