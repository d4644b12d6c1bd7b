/*
 * Keeps a number either as a parsed double or as the raw bytes it was read from, converting
 * between the two lazily. A NaN value marks bytes that have not been parsed yet, and getValue
 * parses them. generateContent writes value back as real or integer bytes depending on isReal.
 * Equality and hashing go through getValue, so a number read from bytes compares by its parsed
 * value.
 */
package app.pdf;

import app.copy.CopyFilter;

import app.util.NumberBytes;

import java.nio.charset.StandardCharsets;

/**
 * A numeric object holding either a real or an integer value.
 */
public final class PdfNumber extends PrimitiveObject {
  public double value;

  public boolean isReal;

  public PdfNumber(double value) {
    this.value = value;
    this.isReal = true;
    this.content = null;
  }

  public PdfNumber(int value) {
    this.value = value;
    this.isReal = false;
    this.content = null;
  }

  public PdfNumber(byte[] content) {
    super(content);
    this.isReal = true;
    // NaN defers parsing until the first getValue call.
    this.value = Double.NaN;
  }

  public PdfNumber() {
  }

  @Override
  public void generateContent() {
    if (this.isReal) {
      this.content = NumberBytes.fromDouble(this.value, null);
    } else {
      this.content = NumberBytes.fromInt((int)this.value, null);
    }
  }

  public double getValue() {
    // Unparsable text such as "1.2.3" leaves value as NaN, so the parse is tried again on each
    // later call; isReal becomes true either way.
    if (Double.isNaN(this.value)) {
      try {
        this.value = Double.parseDouble(new String(this.content, StandardCharsets.ISO_8859_1));
      } catch (NumberFormatException e) {
        this.value = Double.NaN;
      }

      this.isReal = true;
    }

    return this.value;
  }

  public int getIntValue() {
    // Values above Integer.MAX_VALUE are clamped, so 3e9 gives 2147483647; other values are
    // truncated toward zero by the cast, so 2.9 gives 2.
    return this.getValue() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)this.getValue();
  }

  @Override
  public byte getType() {
    return NUMBER;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      if (o != null) {
        Class<?> oClass = o.getClass();
        if (PdfNumber.class == oClass) {
          PdfNumber number = (PdfNumber) o;
          // Double.compare treats two NaN values as equal and treats 0.0 as different from -0.0.
          return Double.compare(number.getValue(), this.getValue()) == 0;
        }
      }

      return false;
    }
  }

  @Override
  public int hashCode() {
    long temp = Double.doubleToLongBits(this.getValue());
    return (int) (temp ^ temp >>> 32);
  }

  @Override
  public String toString() {
    // Raw bytes are returned exactly as read, so "1.50" stays "1.50" rather than being
    // reformatted.
    if (this.content != null) {
      return new String(this.content, StandardCharsets.ISO_8859_1);
    } else {
      return this.isReal
        ? new String(NumberBytes.fromDouble(this.getValue(), null), StandardCharsets.ISO_8859_1)
        : new String(NumberBytes.fromInt(this.getIntValue(), null), StandardCharsets.ISO_8859_1);
    }
  }

  @Override
  public BaseObject newInstance() {
    return new PdfNumber();
  }

  @Override
  public void copyContent(BaseObject from, PdfDocument document, CopyFilter propertiesCopier) {
    super.copyContent(from, document, propertiesCopier);
    PdfNumber fromNumber = (PdfNumber)from;
    this.value = fromNumber.value;
    this.isReal = fromNumber.isReal;
  }
}
