/*
 * Holds one typed value as a type number plus an Object, and keeps the rule that a null value
 * always means type empty, because every setter goes through set. Typed getters never change this
 * instance. When the stored type differs, they convert a copy through convertToType, which works
 * from toString or number() and falls back to empty on text it can't parse. writeTo and readFrom
 * form a binary pair that starts with the type as a short. readFrom must be given the same charset
 * for strings that writeTo used.
 */
package com.alvavia.platform.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

/**
 * 타입을 가진 값. 플랫폼 데이터의 모든 값(변수, 컬럼)은 Variant 로 보관된다.
 * 타입 번호: 0 empty, 3 int, 5 double, 6 currency, 7 date, 8 string, 13 binary, 16384 object
 */
public class Variant {
	public static final short VT_EMPTY = 0;
	public static final short VT_INT = 3;
	public static final short VT_DOUBLE = 5;
	public static final short VT_CURRENCY = 6;
	public static final short VT_DATE = 7;
	public static final short VT_STRING = 8;
	public static final short VT_BINARY = 13;
	public static final short VT_OBJECT = 16384;

	/**
	 * TYPE_NOS and TYPE_NAMES are parallel: entry i of one matches entry i of the other, so both
	 * lookups below break if one array is reordered or extended alone.
	 */
	private static final short[] TYPE_NOS = { VT_EMPTY, VT_INT, VT_DOUBLE, VT_CURRENCY, VT_DATE, VT_STRING, VT_BINARY, VT_OBJECT };
	private static final String[] TYPE_NAMES = { "EMPTY", "INT", "DOUBLE", "CURRENCY", "DATE", "STRING", "BINARY", "OBJECT" };

	private short type = VT_EMPTY;
	private Object value = null;

	public Variant() {
	}

	public Variant(int value) {
		setInteger(value);
	}

	public Variant(Integer value) {
		setInteger(value);
	}

	public Variant(double value) {
		setDouble(value);
	}

	public Variant(Double value) {
		setDouble(value);
	}

	public Variant(Currency value) {
		setCurrency(value);
	}

	public Variant(Date value) {
		setDate(value);
	}

	public Variant(String value) {
		setString(value);
	}

	public Variant(byte[] value) {
		setBinary(value);
	}

	public Variant(Object value) {
		setObject(value);
	}

	/** 타입 이름에 해당하는 타입 번호, 모르는 이름이면 -1 */
	public static int getTypeNo(String typeName) {
		// Matching ignores case, so "int" and "INT" both give 3.
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equalsIgnoreCase(typeName)) {
				return TYPE_NOS[i];
			}
		}
		return -1;
	}

	/** 타입 번호에 해당하는 타입 이름 */
	public static String getTypeName(int typeNo) {
		for (int i = 0; i < TYPE_NOS.length; i++) {
			if (TYPE_NOS[i] == typeNo) {
				return TYPE_NAMES[i];
			}
		}
		// An unknown number such as 1 gives null, which shows as "Variant[null]" in dump output.
		return null;
	}

	public short getType() {
		return type;
	}

	public String getTypeName() {
		return getTypeName(type);
	}

	public boolean isEmpty() {
		return type == VT_EMPTY;
	}

	public boolean isInteger() {
		return type == VT_INT;
	}

	public boolean isDouble() {
		return type == VT_DOUBLE;
	}

	public boolean isCurrency() {
		return type == VT_CURRENCY;
	}

	public boolean isDate() {
		return type == VT_DATE;
	}

	public boolean isString() {
		return type == VT_STRING;
	}

	public boolean isBinary() {
		return type == VT_BINARY;
	}

	public boolean isObject() {
		return type == VT_OBJECT;
	}

	/**
	 * A null value forces type empty whatever type is asked for, so new Variant((String)null) is
	 * empty, not a null string.
	 */
	private void set(short type, Object value) {
		this.type = value == null ? VT_EMPTY : type;
		this.value = value;
	}

	public void setInteger(int value) {
		set(VT_INT, Integer.valueOf(value));
	}

	public void setInteger(Integer value) {
		set(VT_INT, value);
	}

	public void setDouble(double value) {
		set(VT_DOUBLE, Double.valueOf(value));
	}

	public void setDouble(Double value) {
		set(VT_DOUBLE, value);
	}

	public void setCurrency(Currency value) {
		set(VT_CURRENCY, value);
	}

	public void setDate(Date value) {
		set(VT_DATE, value);
	}

	public void setDate(long value) {
		set(VT_DATE, new Date(value));
	}

	public void setString(String value) {
		set(VT_STRING, value);
	}

	public void setBinary(byte[] value) {
		set(VT_BINARY, value);
	}

	public void setObject(Object value) {
		set(VT_OBJECT, value);
	}

	/** 값을 지정한 타입으로 바꾼 사본 (원래 타입이 같으면 그대로) */
	private Object as(short toType) {
		// The same type returns the stored object itself, so getBinary on a binary value hands out
		// the internal array. Any conversion works on a copy and leaves this Variant as it was.
		if (type == toType) {
			return value;
		}
		Variant var = new Variant();
		var.copy(this);
		var.convertToType(toType);
		return var.value;
	}

	public Integer getInteger() {
		return (Integer)as(VT_INT);
	}

	public Double getDouble() {
		return (Double)as(VT_DOUBLE);
	}

	public Currency getCurrency() {
		return (Currency)as(VT_CURRENCY);
	}

	public Date getDate() {
		return (Date)as(VT_DATE);
	}

	public String getString() {
		return (String)as(VT_STRING);
	}

	public byte[] getBinary() {
		return (byte[])as(VT_BINARY);
	}

	public Object getObject() {
		return value;
	}

	/**
	 * Binary arrays are cloned so the two Variants don't share bytes; every other value, a Date
	 * included, is shared by reference.
	 */
	public void copy(Variant src) {
		if (src == null) {
			set(VT_EMPTY, null);
		} else {
			set(src.type, src.type == VT_BINARY ? ((byte[])src.value).clone() : src.value);
		}
	}

	/**
	 * 값을 지정한 타입으로 변환한다. 변환할 수 없는 값이면 empty 가 된다.
	 * @param toType 타입 번호
	 */
	public void convertToType(short toType) {
		// An empty value stays empty for every target type.
		if (type == toType || type == VT_EMPTY) {
			return;
		}
		// Object conversion keeps the stored value and only relabels the type.
		if (toType == VT_OBJECT) {
			type = VT_OBJECT;
			return;
		}
		// Computed once before the switch; it is never null here, because a non-empty type always
		// has a value.
		String str = toString();
		try {
			switch (toType) {
				case VT_INT:
					set(toType, Integer.valueOf(number().intValue()));
					break;
				case VT_DOUBLE:
					set(toType, Double.valueOf(number().doubleValue()));
					break;
				case VT_CURRENCY:
					set(toType, new Currency(number()));
					break;
				case VT_DATE:
					// Number values are read as milliseconds since the epoch, so an int 1000
					// becomes one second after the epoch. Text of eight characters or fewer, such
					// as yyyyMMdd, gets "000000" appended so it parses as midnight. Other text
					// must match yyyyMMddHHmmss, or the ParseException below makes the value
					// empty.
					if (value instanceof Number) {
						set(toType, new Date(((Number)value).longValue()));
					} else {
						set(toType, Constants.parseDate(str.length() <= 8 ? str + "000000" : str));
					}
					break;
				case VT_STRING:
					set(toType, str);
					break;
				case VT_BINARY:
					set(toType, str.getBytes());
					break;
				// Reached for VT_EMPTY or any number outside the type table; the value is dropped.
				default:
					set(VT_EMPTY, null);
			}
		} catch (NumberFormatException e) {
			set(VT_EMPTY, null);
		} catch (ParseException e) {
			set(VT_EMPTY, null);
		}
	}

	/**
	 * Currency and date give exact decimals without going through text; a date gives its
	 * milliseconds. Every other type is parsed from trimmed text, so " 42 " gives 42 and an int
	 * target truncates "3.9" to 3. Text such as "abc" throws NumberFormatException, which
	 * convertToType turns into empty.
	 */
	private BigDecimal number() {
		if (type == VT_CURRENCY) {
			return ((Currency)value).bigDecimalValue();
		}
		if (type == VT_DATE) {
			return BigDecimal.valueOf(((Date)value).getTime());
		}
		return new BigDecimal(toString().trim());
	}

	/**
	 * Types must match, so an int 3 and a string "3" are not equal; binary values compare by
	 * content.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Variant)) {
			return false;
		}
		Variant var = (Variant)obj;
		if (type != var.type) {
			return false;
		}
		if (value == null || var.value == null) {
			return value == var.value;
		}
		if (type == VT_BINARY) {
			return Arrays.equals((byte[])value, (byte[])var.value);
		}
		return value.equals(var.value);
	}

	/**
	 * Binary uses Arrays.hashCode so equal byte contents give equal hashes, matching equals.
	 */
	public int hashCode() {
		return type == VT_BINARY ? Arrays.hashCode((byte[])value) : (value == null ? 0 : value.hashCode());
	}

	/** 값의 문자열, empty 이면 null. 일자는 yyyyMMddHHmmss 형식이다. */
	public String toString() {
		// Binary bytes are decoded with the platform default charset.
		if (value == null) {
			return null;
		}
		if (type == VT_DATE) {
			return Constants.formatDate((Date)value);
		}
		if (type == VT_BINARY) {
			return new String((byte[])value);
		}
		return value.toString();
	}

	public void dump() {
		System.out.println(dumpString());
	}

	public void dump(StringBuffer sb) {
		sb.append(dumpString()).append("\n");
	}

	private String dumpString() {
		return "Variant[" + getTypeName() + "] = " + toString();
	}

	/**
	 * 타입(short)과 값을 쓴다: int 는 int, double 은 double, currency 는 10000 배 한 long,
	 * date 는 millisecond long, string 은 길이(int)와 charset 바이트, binary 는 길이(int)와 바이트,
	 * object 는 직렬화한 바이트의 길이(int)와 바이트.
	 */
	public void writeTo(DataOutputStream ostream, String charset) throws IOException {
		// An empty value writes only this short.
		ostream.writeShort(type);
		switch (type) {
			case VT_INT:
				ostream.writeInt(((Integer)value).intValue());
				break;
			case VT_DOUBLE:
				ostream.writeDouble(((Double)value).doubleValue());
				break;
			case VT_CURRENCY:
				// Stored as ten-thousandths: 12.3456 becomes 123456. Digits past the fourth
				// decimal place are dropped by longValue, so 1.23456 is written as 12345.
				ostream.writeLong(((Currency)value).bigDecimalValue().movePointRight(4).longValue());
				break;
			case VT_DATE:
				ostream.writeLong(((Date)value).getTime());
				break;
			case VT_STRING:
				// A null charset uses the platform default.
				writeBytes(ostream, charset == null ? ((String)value).getBytes() : ((String)value).getBytes(charset));
				break;
			case VT_BINARY:
				writeBytes(ostream, (byte[])value);
				break;
			case VT_OBJECT:
				// Serialized into a buffer first so the length prefix can be written before the
				// bytes.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bytes);
				oos.writeObject(value);
				oos.close();
				writeBytes(ostream, bytes.toByteArray());
				break;
		}
	}

	/**
	 * Length-prefixed block shared by string, binary and object values.
	 */
	private static void writeBytes(DataOutputStream ostream, byte[] bytes) throws IOException {
		ostream.writeInt(bytes.length);
		ostream.write(bytes);
	}

	private static byte[] readBytes(DataInputStream istream) throws IOException {
		// A stream that ends before the stated length makes readFully throw EOFException.
		byte[] bytes = new byte[istream.readInt()];
		istream.readFully(bytes);
		return bytes;
	}

	/** writeTo 가 쓴 값을 읽는다. */
	public void readFrom(DataInputStream istream, String charset) throws IOException {
		// Reads the type short that writeTo put first; VT_EMPTY has no payload after it.
		short readType = istream.readShort();
		switch (readType) {
			case VT_EMPTY:
				set(VT_EMPTY, null);
				break;
			case VT_INT:
				setInteger(istream.readInt());
				break;
			case VT_DOUBLE:
				setDouble(istream.readDouble());
				break;
			case VT_CURRENCY:
				// Reverses the scaling in writeTo: 123456 with scale 4 gives 12.3456.
				setCurrency(new Currency(BigDecimal.valueOf(istream.readLong(), 4)));
				break;
			case VT_DATE:
				setDate(istream.readLong());
				break;
			case VT_STRING:
				byte[] bytes = readBytes(istream);
				setString(charset == null ? new String(bytes) : new String(bytes, charset));
				break;
			case VT_BINARY:
				setBinary(readBytes(istream));
				break;
			case VT_OBJECT:
				try {
					ObjectInputStream oistream = new ObjectInputStream(new ByteArrayInputStream(readBytes(istream)));
					oistream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*")); // 받은 바이트에서는 JDK 기본 클래스만 만든다
					setObject(oistream.readObject());
				} catch (ClassNotFoundException e) {
					throw new IOException(e.getMessage());
				}
				break;
			// Any other type number, including one read from a stream that is out of step, fails
			// with an IOException.
			default:
				throw new IOException("Unsupported Variant type " + readType);
		}
	}
}
