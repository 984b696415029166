/*
 * Reads and writes one column value held at a fixed offset in a shared row buffer, converting
 * between JDBC getter and setter types and the wire layout chosen by the integer type code vtype.
 * Every getXxx method first checks the indicator byte at voffset and then passes voffset+1 to a
 * private helper that switches on vtype. Each setter writes that indicator (-1 for a null
 * argument, otherwise 0) and stores the value through the same helpers. Fixed-size numbers, dates
 * and times are big-endian 4- or 8-byte fields, and length-prefixed cells carry a 4-byte
 * big-endian length. Long values live outside the buffer in ds.longdata at col_offset, as a byte
 * array, a stream factory or a stream saver.
 */
package openlink.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

class OPLVar {
    /**
     * Supplies the row buffer ds.data, read and written at voffset, and the ds.longdata slots
     * indexed by col_offset.
     */
    private Dataset ds;

    // Data members
    private int     vtype;			// Type of the variable
    /**
     * Index of the indicator byte in ds.data; the value itself always starts one byte later, at
     * voffset+1.
     */
    private int     voffset;		// Data offset for this variable in the dataset
    /**
     * Byte width of the value area for fixed-size types. For length-prefixed cells it includes the
     * 4-byte length, so the payload can hold at most xdr_width-4 bytes.
     */
    private int     xdr_width;

    /**
     * Limit used instead of xdr_width by type codes 24, 25 and 27: strings are cut to fetchLength
     * characters and hex output to fetchLength/2 input bytes.
     */
    private int     fetchLength;
    /**
     * Index into ds.longdata for types 15, 16 and 26, whose value is kept outside the row buffer.
     */
    private int     col_offset;
    /**
     * Passed with hStmt and cn_hasJCalls to each stream factory call that fetches long data.
     */
    private Api     server;

    // Internationalization
    private String  charSet;

    /**
     * Copied from the connection at construction and forwarded to every stream factory call in
     * this class.
     */
    private boolean cn_hasJCalls;
    /**
     * Statement handle handed to the stream factories together with server.
     */
    private int     hStmt;
    private boolean cn_hasUnicode;



    /**
     * Stores the buffer layout for this column and copies three connection settings into fields.
     * Because the fields are plain copies, assigning new values to those connection fields later
     * does not change this object.
     */
    protected OPLVar(Dataset ds, Api s, int hstmt, int vtyp, int xdr_wdth, int voff, int coloff, int flen, OPLConnection cn) {
	this.ds        = ds;
	this.server    = s;
	this.hStmt     = hstmt;
	this.vtype     = vtyp;
	this.voffset   = voff;
	this.xdr_width = xdr_wdth;
	this.col_offset= coloff;
	this.fetchLength=flen;
	cn_hasJCalls   = cn.cn_hasJCalls;
	charSet        = cn.charSet;
	cn_hasUnicode  = cn.cn_hasUnicode;
    }



    /**
     * Fills out[offset..offset+len) by repeating read until len bytes arrive or the stream returns
     * 0 or -1. Returns 0 for len 0, the first read's result when that is 0 or -1, and otherwise
     * the count read, which is short only when the stream stops early. Example: len 10 on a stream
     * with 6 bytes left reads 6, the next read gives -1, and 6 is returned.
     */
    private int read_buf(InputStream is, byte[] out, int offset, int len) throws IOException {
	if (len == 0) return 0;
	int bytesRead = is.read(out, offset, len);
	// A first read of -1 is returned unchanged, so callers can tell an empty stream (-1) from a
	// short one; most callers map -1 to 0.
	if (bytesRead <= 0) return bytesRead;
	int bytesLeft = len - bytesRead;
	while (bytesLeft > 0) {
	    int b = is.read(out, offset + bytesRead, bytesLeft);
	    // A 0 or -1 ends the loop, and the partial count gathered so far is returned.
	    if (b <= 0) break;
	    bytesRead += b;
	    bytesLeft -= b;
	}
	return bytesRead;
    }

    /**
     * Same loop as read_buf, but for a Reader filling a char array; counts are in chars.
     */
    private int read_cbuf(Reader is, char[] out, int offset, int len) throws IOException {
	if (len == 0) return 0;
	int bytesRead = is.read(out, offset, len);
	if (bytesRead <= 0) return bytesRead;
	int bytesLeft = len - bytesRead;
	while (bytesLeft > 0) {
	    int b = is.read(out, offset + bytesRead, bytesLeft);
	    if (b <= 0) break;
	    bytesRead += b;
	    bytesLeft -= b;
	}
	return bytesRead;
    }


    // Cell lengths are stored as 4-byte big-endian values in front of the data
    private int getCellLen(byte[] arr, int index) {
	// Example: bytes 00 00 01 02 give 258. Each byte is masked with 0xFF so values above 127 are
	// not sign-extended into the higher bits.
	return ((arr[index++]&0xFF)<<24)
	    |  ((arr[index++]&0xFF)<<16)
	    |  ((arr[index++]&0xFF)<<8)
	    |  ( arr[index]& 0xFF);
    }

    private void setCellLen(byte[] arr, int index, int len) {
	// Inverse of getCellLen: 258 is written as 00 00 01 02. The unsigned shifts keep a negative
	// len's bit pattern intact.
	arr[index++] = (byte)((len >>> 24) & 0xFF);
	arr[index++] = (byte)((len >>> 16) & 0xFF);
	arr[index++] = (byte)((len >>>  8) & 0xFF);
	arr[index  ] = (byte)( len & 0xFF);
    }



    /**
     * Same big-endian decoding as getCellLen, used for value fields rather than length prefixes.
     * The result is signed, so bytes FF FF FF FF give -1.
     */
    private int _getInt(byte[] arr, int index) {
	return ((arr[index++]&0xFF)<<24)
	    |  ((arr[index++]&0xFF)<<16)
	    |  ((arr[index++]&0xFF)<<8)
	    |  ( arr[index]& 0xFF);
    }

    /**
     * Writes val as four big-endian bytes at index..index+3. Integer, boolean and date/time fields
     * in the row all go through here.
     */
    private void _setInt(byte[] arr, int index, int val) {
	arr[index++] = (byte)((val >>> 24) & 0xFF);
	arr[index++] = (byte)((val >>> 16) & 0xFF);
	arr[index++] = (byte)((val >>>  8) & 0xFF);
	arr[index  ] = (byte)((val       ) & 0xFF);
    }

    /**
     * Reinterprets the four bytes as IEEE 754 single-precision bits; no numeric conversion
     * happens.
     */
    private float _getFloat(byte[] arr, int index) {
	return Float.intBitsToFloat(_getInt(arr, index));
    }

    private void _setFloat(byte[] arr, int index, float val) {
	_setInt(arr, index, Float.floatToIntBits(val));
    }

    /**
     * Eight-byte big-endian decode. Each byte is widened to long before masking and shifting, so
     * bits shifted past position 31 are not lost.
     */
    private long _getLong(byte[] arr, int index) {
	return (((long)arr[index++]&0xFF)<<56)
	    |  (((long)arr[index++]&0xFF)<<48)
	    |  (((long)arr[index++]&0xFF)<<40)
	    |  (((long)arr[index++]&0xFF)<<32)
	    |  (((long)arr[index++]&0xFF)<<24)
	    |  (((long)arr[index++]&0xFF)<<16)
	    |  (((long)arr[index++]&0xFF)<<8)
	    |   ((long)arr[index  ]&0xFF);
    }

    /**
     * Inverse of _getLong; the most significant byte goes first, at index.
     */
    private void _setLong(byte[] arr, int index, long val) {
	arr[index++] = (byte)((val >>> 56) & 0xFF);
	arr[index++] = (byte)((val >>> 48) & 0xFF);
	arr[index++] = (byte)((val >>> 40) & 0xFF);
	arr[index++] = (byte)((val >>> 32) & 0xFF);
	arr[index++] = (byte)((val >>> 24) & 0xFF);
	arr[index++] = (byte)((val >>> 16) & 0xFF);
	arr[index++] = (byte)((val >>>  8) & 0xFF);
	arr[index  ] = (byte)( val & 0xFF);
    }

    /**
     * The eight-byte field holds IEEE 754 double bits, stored through _setLong.
     */
    private double _getDouble(byte[] arr, int index) {
	return Double.longBitsToDouble(_getLong(arr, index));
    }

    private void _setDouble(byte[] arr, int index, double val) {
	_setLong(arr, index, Double.doubleToLongBits(val));
    }

    /**
     * Reads three big-endian ints (year, month 1-12, day) and subtracts one from the month,
     * because GregorianCalendar months start at 0; a stored month 1 becomes calendar month 0. The
     * calendar uses the default time zone, so the result is local midnight of that day.
     */
    private Date _getDate(byte[] arr, int index) {
	int year  = _getInt(arr, index);
	int month = _getInt(arr, index+4);
	int day   = _getInt(arr, index+8);
	Calendar c = new GregorianCalendar(year, month-1, day);
	return new Date(c.getTime().getTime());
    }

    /**
     * Adds one back to the 0-based calendar month, so stored months run 1-12. The time of day
     * carried by val is not written.
     */
    private void _setDate(byte[] arr, int index, Date val) {
	Calendar c = new GregorianCalendar();
	c.setTime(val);
	_setInt(arr, index, c.get(Calendar.YEAR));
	_setInt(arr, index+4, c.get(Calendar.MONTH) + 1);
	_setInt(arr, index+8, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads hour, minute and second ints and sets them on a calendar created for the moment of the
     * call. Fields not set here, including the date and the milliseconds, keep the values of that
     * moment.
     */
    private Time _getTime(byte[] arr, int index) {
	int hour = _getInt(arr, index);
	int min  = _getInt(arr, index+4);
	int sec  = _getInt(arr, index+8);
	Calendar c = new GregorianCalendar();
	c.set(Calendar.HOUR_OF_DAY, hour);
	c.set(Calendar.MINUTE, min);
	c.set(Calendar.SECOND, sec);
	return new Time(c.getTime().getTime());
    }

    /**
     * Writes three ints: hour of day (0-23), minute and second. Milliseconds in val are not
     * stored.
     */
    private void _setTime(byte[] arr, int index, Time val) {
	Calendar c = new GregorianCalendar();
	c.setTime(val);
	_setInt(arr, index, c.get(Calendar.HOUR_OF_DAY));
	_setInt(arr, index+4, c.get(Calendar.MINUTE));
	_setInt(arr, index+8, c.get(Calendar.SECOND));
    }

    /**
     * Seven big-endian ints at offsets 0, 4, ..., 24 (28 bytes): year, month 1-12, day, hour,
     * minute, second and nanoseconds. setNanos replaces the whole fraction of a second, so the
     * nanoseconds field alone decides sub-second precision.
     */
    private Timestamp _getTimestamp(byte[] arr, int index) {
	int year  = _getInt(arr, index);
	int month = _getInt(arr, index+4);
	int day   = _getInt(arr, index+8);
	int hour  = _getInt(arr, index+12);
	int min   = _getInt(arr, index+16);
	int sec   = _getInt(arr, index+20);
	int nano  = _getInt(arr, index+24);
	Calendar c = new GregorianCalendar(year, month-1, day, hour, min, sec);
	Timestamp ts = new Timestamp(c.getTime().getTime());
	ts.setNanos(nano);
	return ts;
    }

    /**
     * Writes the same 28-byte layout. Nanoseconds come from val.getNanos() rather than from the
     * calendar, which keeps precision finer than a millisecond.
     */
    private void _setTimestamp(byte[] arr, int index, Timestamp val) {
	Calendar c = new GregorianCalendar();
	c.setTime(val);
	_setInt(arr, index, c.get(Calendar.YEAR));
	_setInt(arr, index+4, c.get(Calendar.MONTH) + 1);
	_setInt(arr, index+8, c.get(Calendar.DAY_OF_MONTH));
	_setInt(arr, index+12, c.get(Calendar.HOUR_OF_DAY));
	_setInt(arr, index+16, c.get(Calendar.MINUTE));
	_setInt(arr, index+20, c.get(Calendar.SECOND));
	_setInt(arr, index+24, val.getNanos());
    }


    /**
     * Returns a new array with the value's bytes, read per vtype. Type 1 is cut at its first zero
     * byte and types 2-14 are copied at full xdr_width. Cells 17-23 use their 4-byte length. UTF-8
     * types 24, 25 and 27 are converted by Utf8_UBin. Long types are read from ds.longdata, and a
     * stored stream factory is drained fully into memory. Unknown codes raise exception 43.
     */
    private byte[] _getBytes(byte[] arr, int offset) throws SQLException {
	byte[] out=null;
	int    end,xdlen;

	switch(vtype) {
	case 1: {
	    end=offset+xdr_width;
	    // Scans for the first zero byte within xdr_width; only the bytes before it are returned.
	    // Example: xdr_width 8 holding 41 42 00 ... yields 2 bytes.
	    for(xdlen=offset;xdlen<end && arr[xdlen]!=0;xdlen++);
	    out=new byte[xdlen-offset];
	    System.arraycopy(arr, offset, out, 0, out.length);
	}
	break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	    // Fixed-width numeric and binary types are copied whole, including any zero padding.
	    out = new byte[xdr_width];
	    System.arraycopy(arr, offset, out, 0, out.length);
	    break;
	case 15:
	case 16: {
	    // Long data may be held as a byte array or as a factory that streams it through server and
	    // hStmt. A null slot raises exception 42.
	    Object data = ds.longdata[col_offset];
	    if (data == null)
		throw OPLMessage.makeException(42);
	    else if (data instanceof byte[]) {
		out = new byte[((byte[]) data).length];
		System.arraycopy((byte[]) data, 0, out, 0, out.length);
	    }
	    else if (data instanceof OPLInputStreamFactory) {
		// Reads the stream in 1024-byte chunks into memory until read returns -1, then closes it.
		// An IOException is rewrapped as SQLException with state HY000.
		ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
		byte[]  tmpBuf=new byte[1024];
		int     read;
		InputStream tmpstream=((OPLInputStreamFactory) data).createBinaryStream(server, hStmt, cn_hasJCalls);
		try {
		    while((read=tmpstream.read(tmpBuf))!=-1) {
			bs.write(tmpBuf, 0, read);
		    }
		    tmpstream.close();
		}
		catch(IOException e) {
		    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
		}
		out = bs.toByteArray();
	    }
	}
	break;
	case 17:
	case 18:
	case 19:
	case 20:
	case 21:
	case 22:
	case 23:
	    // The first 4 bytes give the payload length, and the payload follows at offset+4.
	    xdlen=getCellLen(arr, offset);
	    out = new byte[xdlen];
	    System.arraycopy(arr, offset+4, out, 0, out.length);
	    break;
	case 24: {
	    // For type 24 the payload can be zero-padded within its length, so the scan stops at the
	    // first zero byte. Example: length 6 holding 68 69 00 00 00 00 converts only 2 bytes.
	    end=offset+4+getCellLen(arr, offset);
	    for(xdlen=offset+4;xdlen<end && arr[xdlen]!=0;xdlen++);
	    int    slen=xdlen-offset-4;
	    // The output is sized at twice what utf8_length reports for the slen input bytes.
	    // Utf8_UBin returning -1, or an index overrun during conversion, both raise exception 70.
	    out=new byte[OPLDataConvert.utf8_length(arr, offset+4, slen)*2];
	    try {
		if (OPLDataConvert.Utf8_UBin(arr, offset+4, slen, out, 0)==-1)
		    throw OPLMessage.makeException(70);
	    }
	    catch(ArrayIndexOutOfBoundsException e) {
		throw OPLMessage.makeException(70);
	    }
	    catch(DataConvertException e) {
		throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
	    }
	}
	break;
	case 25:
	case 27: {
	    // Types 25 and 27 use the stored length directly, without the zero scan done for type 24.
	    xdlen=getCellLen(arr, offset);
	    out=new byte[OPLDataConvert.utf8_length(arr, offset+4, xdlen)*2];
	    try {
		if (OPLDataConvert.Utf8_UBin(arr, offset+4, xdlen, out, 0)==-1)
		    throw OPLMessage.makeException(70);
		}
	    catch(ArrayIndexOutOfBoundsException e){ throw OPLMessage.makeException(70); }
	    catch(DataConvertException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000"); }
	}
	break;
	case 26: {
	    // Stored type 26 bytes go through the same UTF-8 conversion. A streamed type 26 value,
	    // however, is returned as the raw bytes of createBinaryStream.
	    Object data=ds.longdata[col_offset];
	    if (data == null)
		throw OPLMessage.makeException(42);
	    else if (data instanceof byte[]) {
		byte[] tarr = (byte[])data;
		out = new byte[OPLDataConvert.utf8_length(tarr, 0, tarr.length)*2];
		try {
		    if(OPLDataConvert.Utf8_UBin(tarr, 0, tarr.length, out, 0)==-1)
			throw OPLMessage.makeException(70);
		    }
		catch(ArrayIndexOutOfBoundsException e){ throw OPLMessage.makeException(70); }
		catch(DataConvertException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000"); }
	    }
	    else if (data instanceof OPLInputStreamFactory){
                ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
                byte[]  tmpBuf=new byte[1024];
                int     read;
                InputStream tmpstream=((OPLInputStreamFactory)data).createBinaryStream(server, hStmt, cn_hasJCalls);
                try {
                    while((read=tmpstream.read(tmpBuf))!=-1) {
                        bs.write(tmpBuf, 0, read);
                    }
                    tmpstream.close();
                }
                catch(IOException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000"); }
                out = bs.toByteArray();
            }
	}
	break;
	default:
	    // Any type code outside 1-27 raises exception 43.
	    throw OPLMessage.makeException(43);
	}
	return out;
    }

    /**
     * Writes val into the slot in the form each vtype stores. Types 1, 17-20, 24-27 and small type
     * 15 values get hex text, types 2-14 and 21-23 get raw bytes, and types 15, 16 and 26 go to
     * ds.longdata. Input longer than the field is cut rather than rejected. Bin2Hex returning
     * false raises exception 44.
     */
    private void _setBytes(byte[] dt, int offset, byte[] val) throws SQLException {

	int   len;

	switch(vtype) {
	case 1: {
	    // Each input byte becomes two hex characters, so at most xdr_width/2 bytes fit. Example:
	    // xdr_width 10 and 7 input bytes keep 5 bytes, which fill all 10 characters, so the
	    // padding loop then writes nothing.
	    len = val.length > xdr_width/2 ? xdr_width/2 : val.length;
	    if (!OPLDataConvert.Bin2Hex(val,0,len,dt,offset))
		throw OPLMessage.makeException(44);
	    // Zero-fills the rest of the field so a shorter value leaves no bytes of an earlier one;
	    // the readers stop at the first zero.
	    for (int i=len*2;i<xdr_width;i++)
		dt[offset+i]=0;
	}
	break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	    // Raw copy cut to xdr_width, followed by the same zero padding.
	    len = val.length > xdr_width ? xdr_width : val.length;
	    System.arraycopy(val,  0, dt, offset, len);
	    for (int i=len;i<xdr_width;i++)
		dt[offset+i]=0;
	    break;
	case 15:
	case 16: {
	    // large values are streamed to the server instead of being kept in memory
	    if (val.length>1024) {
		// Mode 2 is the same value setBinaryStream passes to OPLStreamSaver; the array is wrapped
		// in a ByteArrayInputStream with its full length.
		ds.longdata[col_offset]=new OPLStreamSaver(2, new ByteArrayInputStream(val), val.length, vtype);
	    }
	    else if(vtype==16) {
		byte[]  out = new byte[val.length];
		System.arraycopy(val, 0, out, 0, val.length);
		ds.longdata[col_offset] = out;
	    }
	    else {
		byte[] out = new byte[val.length*2];
		if (!OPLDataConvert.Bin2Hex(val,0,val.length,out,0))
		    throw OPLMessage.makeException(44);
		ds.longdata[col_offset] = out;
	    }
	}
	break;
	case 17:
	case 18:
	case 19:
	case 20: {
	    // The cell payload is xdr_width-4 bytes, and each input byte takes two hex characters.
	    // Example: xdr_width 20 allows 8 bytes, and the stored length is 16.
	    len = val.length > (xdr_width-4)/2 ? (xdr_width-4)/2 : val.length;
	    setCellLen(dt, offset, len*2);
	    if (!OPLDataConvert.Bin2Hex(val,0,len,dt,offset+4))
		throw OPLMessage.makeException(44);
	}
	break;
	case 21:
	case 22:
	case 23:
	    // Raw copy into the cell. The length prefix records the bytes kept, and no padding
	    // follows.
	    len = val.length > xdr_width-4 ? xdr_width-4 : val.length;
	    setCellLen(dt, offset, len);
	    System.arraycopy(val, 0, dt, offset+4, len);
	    break;
	case 24: {
	    // Type 24 records fetchLength as the cell length whatever the input size. It zero-fills
	    // the hex text up to fetchLength, which is why its readers scan for the first zero.
	    len = val.length > fetchLength/2 ? fetchLength/2 : val.length;
	    setCellLen(dt,offset,fetchLength);
	    if (!OPLDataConvert.Bin2Hex(val,0,len,dt, offset+4))
		throw OPLMessage.makeException(44);
	    for (int i=len*2; i<fetchLength; i++)
		dt[offset+4+i]=0;
	}
	break;
	case 25:
	case 27: {
	    // Types 25 and 27 record only the hex length, len*2, with no padding.
	    len = val.length > fetchLength/2 ? fetchLength/2 : val.length;
	    setCellLen(dt,offset,len*2);
	    if (!OPLDataConvert.Bin2Hex(val,0,len,dt,offset+4))
		throw OPLMessage.makeException(44);
	}
	break;
	case 26: {
	    // Type 26 keeps the hex text of the whole value in ds.longdata with no length limit, and
	    // returns at once.
	    byte[] out = new byte[val.length*2];
	    if(!OPLDataConvert.Bin2Hex(val,0,val.length,out,0))
		throw OPLMessage.makeException(44);
	    ds.longdata[col_offset]=out;
	    return;
	}
	default:
	    throw OPLMessage.makeException(43);
	}
    }

    /**
     * Decodes the slot into a String by vtype. Character types use charSet, or the platform
     * default when it is null. Numbers use their toString forms, dates and times use java.sql
     * toString, and binary types become hex text from Bin2HexArr. UTF-8 types use the UTF8
     * charset, and long types are read from ds.longdata. A long slot holding any object other than
     * a byte array or a stream factory yields null.
     */
    private String _getString(byte[] arr, int offset) throws SQLException {
	int xdlen;

	switch(vtype) {
	case 1:
	    // Type 1 ends at the first zero byte or at xdr_width, whichever comes first.
	    for (xdlen=offset;xdlen<offset+xdr_width && arr[xdlen]!=0;xdlen++);
	    try {
		if (charSet!=null)
		    return new String(arr, offset, xdlen-offset, charSet);
		else
		    return new String(arr, offset, xdlen-offset);
	    }
	    catch(UnsupportedEncodingException e) {
		throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(), "HY000");
	    }
	case 2:
	    // Type 2 is rendered as "1" for any nonzero int and "0" otherwise.
	    return _getInt(arr, offset)!=0 ? "1" : "0";
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	    return Integer.toString(_getInt(arr, offset));
	case 8:
	    // Type 8 treats the 4 bytes as unsigned, so an int of -1 prints as 4294967295.
	    return Long.toString((long)_getInt(arr, offset) & 0xFFFFFFFFL);
	case 9:
	    return Float.toString(Float.intBitsToFloat(_getInt(arr, offset)));
	case 10:
	    return Double.toString(Double.longBitsToDouble(_getLong(arr, offset)));
	case 11:
	    return _getDate(arr, offset).toString();
	case 12:
	    return _getTime(arr, offset).toString();
	case 13:
	    return _getTimestamp(arr, offset).toString();
	case 14:
	    // Type 14 shows all xdr_width bytes as hex, padding included.
	    return new String(OPLDataConvert.Bin2HexArr(arr, offset, xdr_width));
	case 15:
	case 16: {
	    Object data=ds.longdata[col_offset];
	    if (data == null) throw OPLMessage.makeException(42);
	    else if (data instanceof byte[]) {
		// Stored type 16 bytes are raw and shown as hex; stored type 15 bytes are decoded as text.
		if (vtype==16)
		    return new String(OPLDataConvert.Bin2HexArr((byte[])data, 0, ((byte[])data).length));
		else {
		    try {
			if (charSet!=null)
			    return new String((byte[]) data, charSet);
			else
			    return new String((byte[]) data);
		    }
		    catch(UnsupportedEncodingException e) {
			throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(), "HY000");
		    }
		}
	    }
	    else if(data instanceof OPLInputStreamFactory) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
		byte[]  tmpBuf=new byte[1024];
		int     read;
		// A streamed value is read through createASCIIStream with the charset and then decoded
		// with the same charset into the String.
		InputStream tmpstream=((OPLInputStreamFactory) data).createASCIIStream(server, hStmt, cn_hasJCalls,charSet);
		try {
		    while ((read=tmpstream.read(tmpBuf))!=-1) {
			bs.write(tmpBuf, 0, read);
		    }
		    tmpstream.close();
		    if (charSet != null)
			return bs.toString(charSet);
		    else
			return bs.toString();
		}
		catch(IOException e) {
		    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
		}
	    }
	    else
		return null;
	 }
	case 17:
	case 18:
	case 19:
	case 20:
	    try {
		if (charSet!=null)
		    return new String(arr, offset+4, getCellLen(arr, offset), charSet);
		else
		    return new String(arr, offset+4, getCellLen(arr, offset));
	    }
	    catch(UnsupportedEncodingException e) {
		throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(), "HY000");
	    }
	case 21:
	case 22:
	case 23:
	    // Types 21-23 show their prefixed bytes as hex text.
	    return new String(OPLDataConvert.Bin2HexArr(arr, offset+4, getCellLen(arr, offset)));
	case 24: {
	    // As in _getBytes, type 24 stops at the first zero byte inside the cell, because its
	    // setters pad the cell to fetchLength.
	    int end=offset+4+getCellLen(arr,offset);
	    for (xdlen=offset+4; xdlen<end && arr[xdlen]!=0; xdlen++);
	    try { return new String(arr,offset+4,xdlen-offset-4, "UTF8"); }
	    catch(UnsupportedEncodingException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");	}
	}
	case 25:
	case 27:
	    // Types 25 and 27 decode exactly the prefixed length as UTF-8.
	    try { return new String(arr,offset+4,getCellLen(arr,offset), "UTF8"); }
	    catch(UnsupportedEncodingException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");    }
	case 26: {
	    // Type 26 decodes stored bytes as UTF-8. A streamed value is read from createUTF8Stream
	    // and also decoded as UTF-8.
	    Object data=ds.longdata[col_offset];
	    if (data == null) throw OPLMessage.makeException(42);
	    else if (data instanceof byte[]) {
		try { return new String((byte[])data, "UTF8"); }
		catch(UnsupportedEncodingException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000"); }
	    }
	    else if(data instanceof OPLInputStreamFactory) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
		byte[]  tmpBuf=new byte[1024];
		int     read;
		InputStream tmpstream = ((OPLInputStreamFactory)data).createUTF8Stream(server, hStmt, cn_hasJCalls);
		try {
		    while((read=tmpstream.read(tmpBuf))!=-1) {
			bs.write(tmpBuf, 0, read);
		    }
		    tmpstream.close();
		    return bs.toString("UTF8");
		}
		catch(IOException e) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000"); }
	    }
	    else
		return null;
	}
	default:
	    throw OPLMessage.makeException(43);
	}
    }

    /**
     * Encodes val into the slot by vtype and cuts it to the field size. Numbers are parsed after
     * trim, and date and time text goes through OPLUtility, whose null result raises exception 45.
     * NumberFormatException and an unknown charset are both rewrapped as SQLException with state
     * HY000.
     */
    private void _setString(byte[] dt, int offset, String val) throws SQLException {
	int len;

	try {
	    switch(vtype) {
	    case 1: {
		// Encodes with charSet or the platform default, cuts to xdr_width and zero-pads the rest.
		byte[] out=charSet!=null ? val.getBytes(charSet) : val.getBytes();
		len=out.length>xdr_width ? xdr_width : out.length;
		System.arraycopy(out, 0, dt, offset, len);
		for(int i=len;i<xdr_width;i++)
		    dt[offset+i]=0;
		break;
	    }
	    case 2: {
		// Only the first character counts: t, T or 1 store 1, and anything else stores 0.
		char c = val.charAt(0);
		if (c == 't' || c == 'T' || c=='1') _setInt(dt, offset, 1);
		else _setInt(dt, offset, 0);
		break;
	    }
	    case 3:
		// Byte.parseByte rejects values outside -128..127 with NumberFormatException before
		// anything is written.
		_setInt(dt, offset, Byte.parseByte(val.trim()));
		break;
	    case 4:
	    case 6:
		_setInt(dt, offset, Short.parseShort(val.trim()));
		break;
	    case 5:
	    case 7:
		_setInt(dt, offset, Integer.parseInt(val.trim()));
		break;
	    case 8:
		// Type 8 parses as long and keeps the low 32 bits, so "4294967295" is stored as FF FF FF
		// FF, which _getString reads back unsigned.
		_setInt(dt, offset, (int) Long.parseLong(val.trim()));
		break;
	    case 9:
		_setFloat(dt, offset,Float.valueOf(val.trim()).floatValue());
		break;
	    case 10:
		_setDouble(dt, offset, Double.valueOf(val.trim()).doubleValue());
		break;
	    case 11: {
			Date date=OPLUtility.getDate(val.trim());
			if(date==null) throw OPLMessage.makeExceptionV(45, "'String'", "'Date'");
			_setDate(dt, offset, date);
		}
		break;
	    case 12: {
			Time time=OPLUtility.getTime(val.trim());
			if(time==null)
			    throw OPLMessage.makeExceptionV(45, "'String'", "'Time'");
			_setTime(dt, offset, time);
	    }
		break;
	    case 13: {
			Timestamp ts=OPLUtility.getTimestamp(val.trim());
			if(ts==null) throw OPLMessage.makeExceptionV(45, "'String'", "'Timestamp'");
			_setTimestamp(dt, offset, ts);
	    }
		break;
	    case 14: {
		int slen = val.length();
		// Each pair of hex characters yields one byte, so at most xdr_width*2 characters are used.
		// Example: xdr_width 4 and "ABCDEF" use 6 characters, write 3 bytes and zero the fourth.
		len = slen > xdr_width*2 ? xdr_width*2 : slen;
		try {
		    OPLDataConvert.HexString2Bin(val, len, dt, offset);
		}
		catch(DataConvertException e) {
		    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
		}
		for(int i=len/2;i<xdr_width;i++) {
		    dt[offset+i]=0;
		}
		break;
	    }
	    case 15: {
		// Type 15 stores the whole encoded text in ds.longdata, with no length limit.
		byte[] arr; arr = charSet!=null ? val.getBytes(charSet) : val.getBytes();
		ds.longdata[col_offset] = arr;
		break;
	    }
	    case 16: {
		// Type 16 allocates len/2 bytes for the decoded hex and stores the array in ds.longdata.
		len = val.length();
		byte[] arr = new byte[len/2];
		try {
		    OPLDataConvert.HexString2Bin(val,len,arr,0);
		}
		catch(DataConvertException e) {
		    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
		}
		ds.longdata[col_offset] = arr;
		break;
	    }
	    case 17:
	    case 18:
	    case 19:
	    case 20: {
		byte[] out=charSet!=null ? val.getBytes(charSet) : val.getBytes();
		// The payload is cut to xdr_width-4 bytes, recorded in the length prefix, and not padded.
		len=out.length > (xdr_width-4) ? (xdr_width-4) : out.length;
		setCellLen(dt, offset, len);
		System.arraycopy(out, 0, dt, offset+4, len);
		break;
	    }
	    case 21:
	    case 22:
	    case 23:
		len=val.length();
		// Hex text is limited to twice the payload area, and the prefix stores len/2 decoded
		// bytes.
		len=(len > (xdr_width-4)*2) ? (xdr_width-4)*2 : len;
		setCellLen(dt, offset, len/2);
		try {
		    OPLDataConvert.HexString2Bin(val, len, dt, offset+4);
		}
		catch(DataConvertException e) {
		    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(), "HY000");
		}
		break;
	    case 24: {
		len = val.length();
		// Type 24 cuts by characters, not bytes: the first fetchLength chars are taken and then
		// encoded as UTF-8.
		byte[] arr = (len > fetchLength) ? val.substring(0,fetchLength).getBytes("UTF8") : val.getBytes("UTF8");
		// The cell length is always fetchLength. The zero fill starts right after the encoded
		// bytes, and its count is fetchLength minus the character count.
		setCellLen(dt,offset,fetchLength);
		System.arraycopy(arr, 0, dt, offset+4, arr.length);
		len=len > fetchLength ? 0 : (fetchLength-len);
		offset+=(4+arr.length);
		for(int i=0; i<len; i++) dt[offset+i]=0;
		break;
	    }
	    case 25:
	    case 27: {
		// Types 25 and 27 apply the same character cut but record the actual UTF-8 byte count.
		byte[] arr = (val.length() > fetchLength) ? val.substring(0,fetchLength).getBytes("UTF8") : val.getBytes("UTF8");
		setCellLen(dt, offset, arr.length);
		System.arraycopy(arr, 0, dt, offset+4, arr.length);
		break;
	    }
	    case 26:
		// Type 26 stores the full UTF-8 bytes in ds.longdata, with no fetchLength cut.
		ds.longdata[col_offset] = val.getBytes("UTF8");
		break;
	    default:
		throw OPLMessage.makeException(43);
	    }
	}
	catch (UnsupportedEncodingException e) {
	    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
	}
	catch (NumberFormatException e) {
	    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
	}
    }

    // The byte at voffset is the value's indicator; 0 means a value follows
    protected boolean isNull() {
	// Four indicator values count as null: -1 (written by setNull and by setters given null), 1, 2
	// and -4. Any other nonzero value reports not null here, yet the getters still raise exception
	// 46 for it, because they require exactly 0.
	switch (ds.data[voffset])  {
	case -1:
	case 1:
	case 2:
	case -4:
	    return true;
	default:
	    return false;
	}
    }

    protected void setNull(){
	// Only the indicator is written. The old value bytes stay in place until the next setter
	// overwrites them.
	ds.data[voffset] = -1;
    }


    /**
     * Raw bytes are offered only for character, binary and long types. Numeric and date/time types
     * raise exception 47 with 'byte[]', and unknown codes raise 48.
     */
    protected byte[] getBytes() throws SQLException {
	if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
	int offset = voffset + 1;
	switch (vtype) {
	case 1:
	case 14:
	case 15:
	case 16:
	case 17:
	case 18:
	case 19:
	case 20:
	case 21:
	case 22:
	case 23:
	case 24:
	case 25:
	case 26:
	case 27:
		return _getBytes(ds.data, offset);
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	    throw OPLMessage.makeExceptionV(47, "'byte[]'");
	default:
	    throw OPLMessage.makeException(48);
	}
    }

    protected void setBytes(byte[] val) throws SQLException {
        // A null array marks the slot null with -1. Otherwise the indicator is set to 0 before
        // _setBytes runs.
        if (val == null) {
            ds.data[voffset] = -1;
            return;
        }
        else {
	    int offset = voffset + 1;
	    ds.data[voffset] = 0;
	    switch (vtype) {
		case 1:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		    _setBytes(ds.data, offset, val);
		    return;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		    throw OPLMessage.makeExceptionV(49, "'byte[]'");
		default:
		    throw OPLMessage.makeException(48);
	    }
        }
    }


    /**
     * Works for every type code _getString handles; the indicator must be exactly 0.
     */
    protected String getString() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
        return _getString(ds.data, offset);
    }


    protected void setString(String val) throws SQLException {
        // Null stores indicator -1 and leaves the value bytes untouched; any other string goes to
        // _setString after the indicator is set to 0.
        if (val == null) {
            ds.data[voffset] = -1;
            return;
        }
        else {
            int offset = voffset + 1;
            ds.data[voffset] = 0;
            _setString(ds.data, offset, val);
        }
    }

    /**
     * Text types parse the trimmed string. Integer types go through double, and type 8 is widened
     * as unsigned first. Binary, date and time types raise exception 47. A malformed number throws
     * NumberFormatException, a subclass of IllegalArgumentException, and is rewrapped as
     * SQLException HY000.
     */
    protected BigDecimal getBigDecimal() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
        try {
            switch (vtype)
                {
		case 1:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 27:
		    return new BigDecimal(_getString(ds.data, offset).trim());
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		    // An int converted through double is exact, so 42 becomes BigDecimal 42.
		    return new BigDecimal((double)_getInt(ds.data, offset));
		case 8:
		    return new BigDecimal((double)((long)_getInt(ds.data, offset)&0xFFFFFFFFL));
		case 9:
		    // new BigDecimal(double) keeps the exact binary value: 0.1f comes back as
		    // 0.100000001490116119384765625.
		    return new BigDecimal((double)_getFloat(ds.data, offset));
		case 10:
		    // Likewise, a stored double 0.1 returns
		    // 0.1000000000000000055511151231257827021181583404541015625.
		    return new BigDecimal(_getDouble(ds.data, offset));
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 21:
		case 22:
		case 23:
		    throw OPLMessage.makeExceptionV(47, "'BigDecimal'");
		default:
		    throw OPLMessage.makeException(48);
                }
        }
        catch (IllegalArgumentException e) {
            throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
        }
    }

    /**
     * Text types store val.toString(). Integer types keep intValue(), which drops the fraction
     * (3.9 stores 3) and keeps only the low 32 bits of values outside int range.
     */
    protected void setBigDecimal(BigDecimal val) throws SQLException {
        if (val == null) {
            ds.data[voffset] = -1;
            return;
        }
        int offset = voffset + 1;
        ds.data[voffset] = 0;
        switch (vtype) {
        case 1:
        case 15:
        case 17:
        case 18:
        case 19:
        case 20:
        case 24:
        case 25:
        case 26:
        case 27:
	    _setString(ds.data, offset, val.toString());
	    break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
	    _setInt(ds.data, offset, val.intValue());
	    break;
        case 9:
	    _setFloat(ds.data, offset,val.floatValue());
	    break;
        case 10:
	    _setDouble(ds.data, offset, val.doubleValue());
	    break;
        case 11:
        case 12:
        case 13:
        case 14:
        case 16:
        case 21:
        case 22:
        case 23:
	    throw OPLMessage.makeExceptionV(49, "'BigDecimal'");
        default:
	    throw OPLMessage.makeException(48);
        }
    }


    /**
     * Text types look only at their first byte, where t, T or 1 mean true. Numeric types are true
     * when nonzero, date and time types always return false, and binary types test whether the
     * first byte is nonzero.
     */
    protected boolean getBoolean() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  byte bt;
  switch (vtype) {
      case 1:
	  bt = ds.data[offset];
	  return bt == 't' || bt == 'T' || bt=='1';
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
	  return _getInt(ds.data, offset) != 0;
      case 9:
	  return _getFloat(ds.data, offset) != 0.0;
      case 10:
	  return _getDouble(ds.data, offset) != 0.0;
      case 11:
      case 12:
      case 13:
	  return false;
      case 14:
	  return ds.data[offset] != 0;
      case 15:
      case 26:
        // Long text types take the first byte of the array returned by _getBytes.
        bt = _getBytes(ds.data, offset)[0];
        return bt == 't' || bt == 'T' || bt=='1';
      case 16:
	  return _getBytes(ds.data, offset)[0] != 0;
      case 17:
      case 18:
      case 19:
      case 20:
      case 24:
      case 25:
      case 27:
	  // Cell types skip the 4-byte length and test the first payload byte.
	  bt = ds.data[offset+4];
	  return bt == 't' || bt == 'T' || bt =='1';
      case 21:
      case 22:
      case 23:
	  return ds.data[offset+4] != 0;
      default:
	  throw OPLMessage.makeException(43);
  }
    }

    /**
     * Text types receive "1" or "0", numeric types 1 or 0, and binary types a single byte 1 or 0
     * through _setBytes, in its raw, cell or long-data form.
     */
    protected void setBoolean(boolean val) throws SQLException {
        int offset = voffset + 1;
        ds.data[voffset] = 0;
	switch (vtype) {
		case 1:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 27:
			_setString(ds.data, offset, val ? "1" : "0");
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			_setInt(ds.data, offset, val ? 1 : 0);
			break;
		case 9:
			_setFloat(ds.data, offset, val ? 1 : 0);
			break;
		case 10:
			_setDouble(ds.data, offset, val ? 1 : 0);
			break;
		case 11:
		case 12:
		case 13:
			throw OPLMessage.makeExceptionV(49, "'boolean'");
		case 14:
		case 16:
		case 21:
		case 22:
		case 23: {
			byte[] bytes = new byte[1];
			bytes[0] = (byte)(val ? 1 : 0);
			_setBytes(ds.data, offset, bytes);
			break;
		}
		default:
			throw OPLMessage.makeException(48);
	    }
    }


    /**
     * Text is parsed through BigDecimal, so "12.7" gives 12 by intValue truncation. Float and
     * double casts also truncate toward zero and clamp out-of-range values to Integer.MIN_VALUE or
     * Integer.MAX_VALUE.
     */
    protected int getInt() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  		switch (vtype) {
		case 1:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
		case 24:
		case 25:
		case 26:
		case 27:
          try {
			  return new BigDecimal(_getString(ds.data, offset).trim()).intValue();
		  } catch(NumberFormatException nfe) {
			  throw new SQLException("[OpenLink][OPLJDBC]Error :"+nfe.toString(),"HY000");
			}
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			return _getInt(ds.data, offset); 
		case 8:
			// Type 8 is read unsigned and then cast back to int, so bytes FF FF FF FF give
			// 4294967295 and then -1.
			return (int) ((long)_getInt(ds.data, offset) & 0xFFFFFFFFL);
		case 9:
			return (int)_getFloat(ds.data, offset);
		case 10:
			return (int)_getDouble(ds.data, offset);
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 21:
		case 22:
		case 23:
			throw OPLMessage.makeExceptionV(47, "'int'");
		default:
			throw OPLMessage.makeException(48);
		}
        }

    /**
     * Integer codes 2-8 all store the full int with no range check. Float and double types store
     * the converted value.
     */
    protected void setInt(int val) throws SQLException {
        int offset = voffset + 1;
        ds.data[voffset] = 0;
  switch (vtype) {
	  case 1:
	  case 15:
	  case 17:
	  case 18:
	  case 19:
	  case 20:
	  case 24:
	  case 25:
	  case 26:
	  case 27:
	      _setString(ds.data, offset, Integer.toString(val));
	      break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	    _setInt(ds.data, offset, val);
	    break;
	case 9:
	    _setFloat(ds.data, offset, val);
	    break;
	case 10:
	    _setDouble(ds.data, offset, val);
	    break;
	case 11:
	case 12:
	case 13:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
	   throw OPLMessage.makeExceptionV(49, "'int'");
	default:
	    throw OPLMessage.makeException(48);
	}
     }


    /**
     * Type 8 is returned unsigned here, so bytes FF FF FF FF give 4294967295.
     */
    protected long getLong() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
	  case 1:
	  case 15:
	  case 17:
	  case 18:
	  case 19:
	  case 20:
	  case 24:
	  case 25:
	  case 26:
	  case 27:
          try {
			  return new BigDecimal(_getString(ds.data, offset).trim()).longValue();
		  } catch(NumberFormatException nfe) {
			  throw new SQLException("[OpenLink][OPLJDBC]Error :"+nfe.toString(),"HY000");
			}
	  case 2:
	  case 3:
	  case 4:
	  case 5:
	  case 6:
	  case 7:
          return _getInt(ds.data, offset);
	  case 8:
          return (long)_getInt(ds.data, offset) & 0xFFFFFFFFL;
	  case 9:
          return (long)_getFloat(ds.data, offset);
	  case 10:
          return (long)_getDouble(ds.data, offset);
	  case 11:
	  case 12:
	  case 13:
	  case 14:
	  case 16:
	  case 21:
	  case 22:
	  case 23:
          throw OPLMessage.makeExceptionV(47, "'long'");
	  default:
          throw OPLMessage.makeException(48);
	}
    }

    /**
     * Integer types keep only the low 32 bits: 4294967296 stores 0 and 4294967297 stores 1.
     */
    protected void setLong(long val) throws SQLException {
        int offset = voffset + 1;
        ds.data[voffset] = 0;
  switch (vtype) {
      case 1:
      case 15:
      case 17:
      case 18:
      case 19:
      case 20:
      case 24:
      case 25:
      case 26:
      case 27:
          _setString(ds.data, offset, Long.toString(val));
          break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
          _setInt(ds.data, offset, (int) val);
          break;
      case 9:
          _setFloat(ds.data, offset, val);
          break;
      case 10:
          _setDouble(ds.data, offset, val);
          break;
      case 11:
      case 12:
      case 13:
      case 14:
      case 16:
      case 21:
      case 22:
      case 23:
          throw OPLMessage.makeExceptionV(49, "'long'");
      default:
          throw OPLMessage.makeException(48);
	  }
    }

    /**
     * Type 8 is widened unsigned before it becomes a float, matching getLong.
     */
    protected float getFloat() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
    case 1:
	case 15:
	case 17:
	case 18:
	case 19:
	case 20:
	case 24:
	case 25:
	case 26:
	case 27:
	    try { return Float.valueOf(_getString(ds.data, offset).trim()).floatValue(); } 
		catch(NumberFormatException nfe) { throw new SQLException("[OpenLink][OPLJDBC]Error :"+nfe.toString(),"HY000"); }
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
		return _getInt(ds.data, offset);
	case 8:
		return (long)_getInt(ds.data, offset) & 0xFFFFFFFFL;
	case 9:
		return _getFloat(ds.data, offset);
	case 10:
		return (float)_getDouble(ds.data, offset);
	case 11:
	case 12:
	case 13:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
		throw OPLMessage.makeExceptionV(47, "'floatl'");
	default:
		throw OPLMessage.makeException(48);
	}
    }


    /**
     * Integer types cast to int and truncate the fraction: 2.9f stores 2.
     */
    protected void setFloat(float val) throws SQLException {
        int offset = voffset + 1;
        ds.data[voffset] = 0;
    switch (vtype) {
        case 1:
	    case 15:
	    case 17:
	    case 18:
	    case 19:
	    case 20:
	    case 24:
	    case 25:
	    case 26:
	    case 27:
	        _setString(ds.data, offset, Float.toString(val));
	        break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	    _setInt(ds.data, offset, (int)val);
	    break;
	case 9:
		_setFloat(ds.data, offset, val);
		break;
	case 10:
		_setDouble(ds.data, offset, val);
		break;
	case 11:
	case 12:
	case 13:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
		throw OPLMessage.makeExceptionV(49, "'float'");
	default:
		throw OPLMessage.makeException(48);
	}
    }

    /**
     * Same conversions as getFloat but at double precision; type 8 is again widened unsigned.
     */
    protected double getDouble() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
        case 1:
	    case 15:
	    case 17:
	    case 18:
	    case 19:
	    case 20:
	    case 24:
	    case 25:
	    case 26:
	    case 27:
	        try { return Double.valueOf(_getString(ds.data, offset).trim()).doubleValue(); }
            catch(NumberFormatException nfe) {
                throw new SQLException("[OpenLink][OPLJDBC]Error :"+nfe.toString(),"HY000"); 
            }
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:	return _getInt(ds.data, offset);
		case 8:	return (long)_getInt(ds.data, offset) & 0xFFFFFFFFL;
		case 9:	return _getFloat(ds.data, offset);
		case 10:
	    return _getDouble(ds.data, offset);
	case 11:
	case 12:
	case 13:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
	    throw OPLMessage.makeExceptionV(47, "'double'");
		default:
	    throw OPLMessage.makeException(48);
	}
    }

    /**
     * Integer types truncate toward zero, and type 9 narrows to float, so digits beyond float
     * precision are lost.
     */
    protected void setDouble(double val) throws SQLException {
        int offset = voffset + 1;
        ds.data[voffset] = 0;
  switch (vtype) {
    case 1:
	case 15:
	case 17:
	case 18:
	case 19:
	case 20:
	case 24:
	case 25:
	case 26:
	case 27:
	    _setString(ds.data, offset, Double.toString(val));
	    break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	    _setInt(ds.data, offset, (int)val);
	    break;
	case 9:
	    _setFloat(ds.data, offset, (float)val);
	    break;
	case 10:
	    _setDouble(ds.data, offset, val);
	    break;
	case 11:
	case 12:
	case 13:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
	    throw OPLMessage.makeExceptionV(49, "'double'");
	default:
	    throw OPLMessage.makeException(48);
	}
    }

    /**
     * Text types parse the string through OPLUtility.getDate, and a null result raises 47. Type 11
     * decodes the stored date. Type 13 keeps only the year, month and day of the timestamp, at
     * local midnight.
     */
    protected Date getDate() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
        case 1:
	    case 15:
	    case 17:
	    case 18:
	    case 19:
	    case 20:
	    case 24:
	    case 25:
	    case 26:
	    case 27: {
			Date temp = OPLUtility.getDate(_getString(ds.data, offset));
			if(temp != null) return temp; 
            else throw OPLMessage.makeExceptionV(47, "'Date'");
	    }
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 12:
		case 14:
		case 16:
		case 21:
		case 22:
		case 23:
			throw OPLMessage.makeExceptionV(47, "'Date'");
		case 11:
		return _getDate(ds.data, offset);	
	    case 13: {
			// uint32 year
			// uint32 month
			// uint32 day
			// uint32 hour
			// uint32 min
			// uint32 sec
			// uint32 nano
			Timestamp ts=_getTimestamp(ds.data, offset);
			// The timestamp's date fields are copied into a new calendar whose time fields are
			// zero, which drops the time of day.
			Calendar cal = new GregorianCalendar();
			cal.setTime(ts);
			Calendar cal1 = new GregorianCalendar(cal.get(Calendar.YEAR),
							      cal.get(Calendar.MONTH),
							      cal.get(Calendar.DAY_OF_MONTH));
			return new Date(cal1.getTime().getTime());
		}
	    default: throw OPLMessage.makeException(48);
	    }
    }


    /**
     * A null Date stores -1. Type 13 stores a timestamp built from the Date's millisecond instant,
     * with nanos taken from its milliseconds.
     */
    protected void setDate(Date val) throws SQLException {
        if (val == null) {
            ds.data[voffset] = -1;
            return;
        }
        int offset = voffset + 1;
        ds.data[voffset] = 0;
  switch (vtype) {
        case 1:
	case 15:
	case 17:
	case 18:
	case 19:
	case 20:
	case 24:
	case 25:
	case 26:
	case 27:
	    // Text types receive java.sql.Date.toString(), the yyyy-mm-dd form.
	    _setString(ds.data, offset, val.toString()); 
	    break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	case 10:
	case 12:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
	    throw OPLMessage.makeExceptionV(49, "'Date'");
	case 11:    _setDate(ds.data, offset, val); break;
	case 13: _setTimestamp(ds.data, offset, new Timestamp(val.getTime())); break;
	default: throw OPLMessage.makeException(48);
	}
    }

  /**
   * Type 13 keeps the hour, minute and second of the timestamp on a calendar created for the
   * moment of the call, as _getTime does.
   */
  protected Time getTime() throws SQLException {
    	if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
        case 1:
	    case 15:
	    case 17:
	    case 18:
	    case 19:
	    case 20:
	    case 24:
	    case 25:
	    case 26:
	    case 27: {
		    Time temp = OPLUtility.getTime(_getString(ds.data, offset));
		    if(temp != null) return temp;
            else throw OPLMessage.makeExceptionV(47, "'Time'");
	    }
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 14:
		case 16:
		case 21:
		case 22:
		case 23:
			throw OPLMessage.makeExceptionV(47, "'Time'");
		case 12:
		return _getTime(ds.data, offset);
	    case 13: {
			// uint32 year
			// uint32 month
			// uint32 day
			// uint32 hour
			// uint32 min
			// uint32 sec
			// uint32 nano
			Timestamp ts=_getTimestamp(ds.data, offset);
			Calendar cal = new GregorianCalendar();
			cal.setTime(ts);
			Calendar cal1 = new GregorianCalendar();
			cal1.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			cal1.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			cal1.set(Calendar.SECOND, cal.get(Calendar.SECOND));
			return new Time(cal1.getTime().getTime());
		}

		default: throw OPLMessage.makeException(48);
		}
    }


    /**
     * Type 13 stores a full timestamp built from the Time's instant, including whatever date that
     * instant carries.
     */
    protected void setTime(Time val) throws SQLException {
        if (val == null) {
            ds.data[voffset] = -1;
            return;
        }
        int offset = voffset + 1;
        ds.data[voffset] = 0;
  switch (vtype) {
	case 1:
	case 15:
	case 17:
	case 18:
	case 19:
	case 20:
	case 24:
	case 25:
	case 26:
	case 27:
	    _setString(ds.data, offset, val.toString());
	    break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 8:
	case 9:
	case 10:
	case 11:
	case 14:
	case 16:
	case 21:
	case 22:
	case 23:
	    throw OPLMessage.makeExceptionV(49, "'Time'");
	case 12:   _setTime(ds.data, offset, val); break;
	case 13:_setTimestamp(ds.data, offset, new Timestamp(val.getTime())); break;
	default: throw OPLMessage.makeException(48);
	}		
    }


    /**
     * Type 11 yields midnight of the stored day, and type 12 yields the time as _getTime builds
     * it. Type 13 returns the decoded timestamp with its nanoseconds.
     */
    protected Timestamp getTimestamp() throws SQLException {
        if (ds.data[voffset] != 0) throw OPLMessage.makeException(46);
        int offset = voffset + 1;
  switch (vtype) {
        case 1:
	    case 15:
	    case 17:
	    case 18:
	    case 19:
	    case 20:
	case 24: case 25:
	case 26: case 27: {
		    Timestamp temp = OPLUtility.getTimestamp(_getString(ds.data, offset));
			if(temp != null) return temp;
            else throw OPLMessage.makeExceptionV(47, "'Timestamp'");
	}
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 14:
		case 16:
		case 21:
		case 22:
		case 23:
			throw OPLMessage.makeExceptionV(47, "'Timestamp'");
		case 11: return new Timestamp(_getDate(ds.data, offset).getTime());
		case 12:return new Timestamp(_getTime(ds.data, offset).getTime());
		case 13: return _getTimestamp(ds.data, offset);
		default: throw OPLMessage.makeException(48);
		}
    }


    /**
     * Types 11 and 12 keep only the date fields or only the time fields of val. Only type 13
     * stores the nanoseconds.
     */
    protected void setTimestamp(Timestamp val) throws SQLException {
	if (val == null) {
	    ds.data[voffset] = -1;
	    return;
	}
        int offset = voffset + 1;
        ds.data[voffset] = 0;
        switch (vtype) {
            case 1:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 24:
            case 25:
            case 26:
            case 27:
                _setString(ds.data, offset, val.toString());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 16:
            case 21:
            case 22:
            case 23:
                throw OPLMessage.makeExceptionV(49, "'Timestamp'");
            case 11:   _setDate(ds.data, offset, new Date(val.getTime())); break;
            case 12:   _setTime(ds.data, offset, new Time(val.getTime())); break;
            case 13:_setTimestamp(ds.data, offset, val); break;
            default: throw OPLMessage.makeException(48);
        }
    }

    /**
     * Returns an in-memory stream for values in the row buffer, and a factory stream for streamed
     * long data. Text from _getString is re-encoded with the platform default charset through
     * getBytes().
     */
    protected InputStream getAsciiStream() throws SQLException
  {
    int 	offset = 0;
    byte[]	data;

    if (ds.data[voffset]!=0) throw OPLMessage.makeException(46);
    offset=voffset+1;
    data=ds.data;

    switch (vtype)
    {
        case 1:
        case 17:
        case 18:
        case 19:
        case 20:
            return new ByteArrayInputStream(_getString(data, offset).getBytes());

        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            return new ByteArrayInputStream(_getString(data, offset).getBytes());

        case 14:
            // Type 14 is delivered as the hex text of all xdr_width bytes.
            return new ByteArrayInputStream(OPLDataConvert.Bin2HexArr(data, offset, xdr_width));

        case 15:
        case 16: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) {
                switch (vtype) {
                    case 15:
                        // With a charSet, type 15 bytes are decoded with it and re-encoded in the
                        // platform default. Without one, they are returned unchanged.
                        if (charSet != null) {
                            try {
                                return new ByteArrayInputStream(new String((byte[])longdata, charSet).getBytes());
                            }
                            catch(UnsupportedEncodingException e) {
                                throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
                            }
                        }
                        return new ByteArrayInputStream((byte[])longdata);
                    case 16:
                        return new ByteArrayInputStream(OPLDataConvert.Bin2HexArr((byte[])longdata, 0, ((byte[])longdata).length));
                    default:
                        return null;
                }
            }
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createASCIIStream(server, hStmt, cn_hasJCalls, charSet);
            return null;
        }

        case 21:
        case 22:
        case 23:
            // Types 21-23 are delivered as the hex text of exactly the prefixed length.
            return new ByteArrayInputStream(OPLDataConvert.Bin2HexArr(data, offset+4, getCellLen(data, offset)));

        case 24:
        case 25:
        case 27:
            return new ByteArrayInputStream(_getString(data, offset).getBytes());

        case 26: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) {
                try {
                    // Type 26 UTF-8 bytes are decoded and re-encoded in the platform default
                    // charset. A streamed type 26 value uses createASCIIStream with no charset.
                    return new ByteArrayInputStream(new String((byte[])longdata, "UTF8").getBytes());
                }
                catch(UnsupportedEncodingException e) {
                    throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
                }
            }
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createASCIIStream(server, hStmt, cn_hasJCalls, null);
            return null;
        }
	
	default: throw OPLMessage.makeException(43);
    }
  }
    
    /**
     * Reads up to length bytes from val and stores them by vtype. Character and cell types copy
     * straight into the field, numbers and dates are parsed as text, and binary types are
     * hex-decoded. UTF-8 types are read through a Reader, and long types 15 and 16 go to
     * OPLStreamSaver with mode 1. IO, conversion and number errors are rewrapped as SQLException
     * HY000.
     */
    protected void setAsciiStream(InputStream val, int length) throws SQLException
  {
    int   offset = 0;
    byte[]    data;

    if (val == null)
      {
        ds.data[voffset] = -1; //NULL
        return;
      }

    offset=voffset+1;
    data=ds.data;
    data[voffset] = 0;
    
    try
      {
    switch (vtype)
    {
        case 1: {
            // Bytes go straight into the field, cut to xdr_width, and the rest is zero-filled. A
            // stream already at end (-1) leaves the whole field zero.
            int bytesRead = read_buf(val, data, offset, length > xdr_width ? xdr_width : length);
            for (int i = bytesRead < 0 ? 0 : bytesRead; i < xdr_width; i++) data[offset+i]=0;
            return;
        }
        case 2: {
            // Only the first byte of the stream decides the value.
            int returnValue= val.read();
            if(returnValue=='t'||returnValue=='T'||returnValue=='1') 
                _setInt(data,offset,1);
            else
                _setInt(data,offset,0);
            return;
        }
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13: {
            // At most 64 bytes are read for a number or date, so longer text is cut before
            // parsing. A length of 0 reads nothing, and for the numeric types the empty string
            // then fails to parse and raises SQLException.
            byte[] tarr=new byte[(length<64?length:64)];
            int bytesRead=read_buf(val, tarr, 0, tarr.length);
            if (bytesRead != -1) {
                String s=new String(tarr, 0, bytesRead).trim();
                switch (vtype)
                {
                    case 3:
                        _setInt(data, offset, Byte.parseByte(s));
                        return;
                    case 4:
                    case 6:
                        _setInt(data, offset, Short.parseShort(s));
                        return;
                    case 5:
                    case 7:
                        _setInt(data, offset, Integer.parseInt(s));
                        return;
                    case 8:
                        _setInt(data, offset, (int) Long.parseLong(s));
                        return;
                    case 9:
                        _setFloat(data, offset, Float.valueOf(s).floatValue());
                        return;
                    case 10:
                        _setDouble(data, offset, Double.valueOf(s).doubleValue());
                        return;
                    case 11: {
                        Date date=OPLUtility.getDate(s);
                        if(date==null) throw OPLMessage.makeExceptionV(45, "'AsciiStream'", "'Date'");
                        _setDate(data, offset, date);
                        return;
                    }
                    case 12: {
                        Time time=OPLUtility.getTime(s);
                        if(time==null) throw OPLMessage.makeExceptionV(45, "'AsciiStream'", "'Time'");
                        _setTime(data, offset, time);
                        return;
                    }
                    case 13: {
                        Timestamp ts=OPLUtility.getTimestamp(s);
                        if(ts==null) throw OPLMessage.makeExceptionV(45, "'AsciiStream'", "'Timestamp'");
                        _setTimestamp(data, offset, ts);
                        return;
                    }
                    default:
                        break;
                }
            }
            break;
        }
        case 14: {
            // Hex text takes two input bytes per stored byte, so at most xdr_width*2 bytes are
            // read; the field after xlen/2 is zeroed.
            int len = length > xdr_width*2 ? xdr_width*2 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            OPLDataConvert.Hex2Bin(buf, xlen, data, offset);
            for (int i = xlen/2; i < xdr_width; i++) data[offset+i]=0;
            return;
        }
        case 15:
        case 16:
            // The stream is not read here: val and length are handed to OPLStreamSaver with mode
            // 1.
            ds.longdata[col_offset] = new OPLStreamSaver(1, val, length, vtype);
            return;
        case 17:
        case 18:
        case 19:
        case 20: {
            // Raw bytes are read into the payload area after the prefix, and the count read
            // becomes the length, with -1 becoming 0.
            int bytesRead = read_buf(val, data, offset+4, length > xdr_width-4 ? xdr_width-4 : length);
            setCellLen(data, offset, bytesRead < 0 ? 0 : bytesRead);
            return;
        }
        case 21:
        case 22:
        case 23: {
            // Hex text for types 21-23: up to twice the payload area is read, and the length
            // records xlen/2 bytes. Example: 7 hex characters read give length 3.
            int len = length > (xdr_width-4)*2 ? (xdr_width-4)*2 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            setCellLen(data, offset, xlen/2);
            OPLDataConvert.Hex2Bin(buf, xlen, data, offset+4);
            return;
        }
        case 24:
        case 25:
        case 27: {
            // Reads chars with the platform default charset until left reaches 0 or the stream
            // ends, keeping at most left chars of each chunk. So at most min(length, fetchLength)
            // chars reach _setString, which then applies its own fetchLength cut.
            int left = length > fetchLength ? fetchLength : length;
            InputStreamReader reader = new InputStreamReader(val);
            StringWriter writer = new StringWriter();
            char[] cbuf = new char[1024];
            try {
                int read;
                for (; left > 0; left -= read) {
                    read = reader.read(cbuf);
                    if (read == -1) break;
                    writer.write(cbuf, 0, read > left ? left : read);
                }
                reader.close();
            }
            catch(IOException e) {
                throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
            }
            _setString(data, offset, writer.toString());
            return;
        }
        case 26: {
            // Type 26 reads the whole stream regardless of length, then stores it as UTF-8 through
            // _setString.
            InputStreamReader reader = new InputStreamReader(val);
            StringWriter writer = new StringWriter();
            char[] cbuf = new char[1024];
            try {
                int read;
                while ((read = reader.read(cbuf)) != -1) {
                    writer.write(cbuf, 0, read);
                }
                reader.close();
            }
            catch(IOException e) {
                throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
            }
            _setString(data, offset, writer.toString());
            return;
        }
        default:
            throw OPLMessage.makeException(43);
        }
    
        }
        catch(IOException e) {
            throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
        }
        catch(DataConvertException e) {
            throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
        }
        catch(NumberFormatException e) {
            throw new SQLException("[OpenLink][OPLJDBC]Error :"+e.toString(),"HY000");
        }
	  }

  /**
   * Returns the stored bytes as a stream, mostly without conversion; date and time types raise
   * exception 45. UTF-8 cell types and byte-array type 26 values are wrapped in
   * UTF8ArrayInputStream.
   */
  protected InputStream getBinaryStream() throws SQLException  {
    int 	offset = 0;
    byte[] 	data;
    
    if (ds.data[voffset]!=0) throw OPLMessage.makeException(46);
    offset=voffset+1;
    data=ds.data;
    
    switch (vtype)
    {
        case 1:
        {
            int end;
            for(end=offset; end < (offset+xdr_width) && data[end]!=0; end++);
            // The stream reads ds.data directly over the bytes before the first zero, without
            // copying them, so later writes to the row buffer show through.
            return new ByteArrayInputStream(data,offset,end-offset);
        }
	
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            // Numbers are given in their stored big-endian form, xdr_width bytes long.
            return new ByteArrayInputStream(data, offset, xdr_width);
	    
        case 11:
            throw OPLMessage.makeExceptionV(45, "'Date'","'BinaryStream'");
        case 12:
            throw OPLMessage.makeExceptionV(45, "'Time'","'BinaryStream'");
        case 13:
            throw OPLMessage.makeExceptionV(45, "'Timestamp'","'BinaryStream'");

        case 14:
            return new ByteArrayInputStream(data, offset, xdr_width);

        case 15:
        case 16: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) return new ByteArrayInputStream((byte[])longdata);
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createBinaryStream(server, hStmt, cn_hasJCalls);
            return null;
        }

        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            // Length-prefixed types expose exactly getCellLen bytes after the prefix.
            return new ByteArrayInputStream(data, offset+4, getCellLen(data, offset));

        case 24:
        case 25:
        case 27:
            return new UTF8ArrayInputStream(data, offset+4, getCellLen(data, offset));

        case 26: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) return new UTF8ArrayInputStream((byte[])longdata);
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createBinaryStream(server, hStmt, cn_hasJCalls);
            return null;
        }

        default:
            throw OPLMessage.makeException(43);
        }
  }

  /**
   * Stores raw bytes from val by vtype. Types 1 and 14 copy into the field, and numeric types read
   * big-endian primitives through DataInputStream. Types 15 and 16 go unread to OPLStreamSaver
   * with mode 2, types 17-23 copy into the cell, and UTF-8 types are decoded with Uni2String. Date
   * and time types raise 45.
   */
  protected void setBinaryStream(InputStream val, int length) throws SQLException {
    int offset = 0;

    if (val == null) {
        ds.data[voffset] = -1; //NULL
        return;
    }

    offset=voffset+1;
    byte[] data = ds.data;
    DataInputStream dis = new DataInputStream(val);
    data[voffset] = 0;

    try  {
        switch (vtype)
        {
            case 1:
            case 14: {
                int bytesRead = read_buf(val, data, offset, length > xdr_width ? xdr_width : length);
                for (int i = bytesRead < 0 ? 0 : bytesRead; i < xdr_width; i++) data[offset+i]=0;
                return;
            }
            case 2:
                // readBoolean reads one byte and treats nonzero as true. An early end of stream
                // raises EOFException, which is rewrapped below as SQLException.
                _setInt(data, offset, dis.readBoolean()?1:0);
                return;
            case 3:
                _setInt(data, offset, dis.readByte());
                return;
            case 4:
                _setInt(data, offset, dis.readShort());
                return;
            case 5:
                _setInt(data, offset, dis.readInt());
                return;
            case 6:
                // Types 6 and 7 read unsigned, so byte FF stores 255 rather than -1.
                _setInt(data, offset, dis.readUnsignedByte());
                return;
            case 7:
                _setInt(data, offset, dis.readUnsignedShort());
                return;
            case 8:
                // Type 8 consumes eight bytes and keeps their low 32 bits.
                _setInt(data, offset, (int) dis.readLong());
                return;
            case 9:
                _setFloat(data, offset, dis.readFloat());
                return;
            case 10:
                _setDouble(data, offset, dis.readDouble());
                return;
            case 11:
                throw OPLMessage.makeExceptionV(45, "'BinaryStream'", "'Date'");
            case 12:
                throw OPLMessage.makeExceptionV(45, "'BinaryStream'", "'Time'");
            case 13:
                throw OPLMessage.makeExceptionV(45, "'BinaryStream'", "'Timestamp'");
            case 15:
            case 16:
                ds.longdata[col_offset] = new OPLStreamSaver(2, val, length, vtype);
                return;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                // Text and binary cells both take raw bytes here, cut to the payload area of
                // xdr_width-4.
                int bytesRead = read_buf(val, data, offset+4, length > xdr_width-4 ? xdr_width-4 : length);
                setCellLen(data, offset, bytesRead < 0 ? 0 : bytesRead);
                return;
            }
            case 24:
            case 25:
            case 27: {
                // Types 24, 25 and 27 read at most fetchLength bytes and turn them into a String
                // with Uni2String; _setString then applies its UTF-8 encoding.
                int len = length > fetchLength ? fetchLength : length;
                byte[] arr = new byte[len];
                int bytesRead = read_buf(val, arr, 0, len);
                _setString(data, offset, OPLDataConvert.Uni2String(arr, 0, bytesRead < 0 ? 0 : bytesRead));
                return;
            }
            case 26: {
                // Type 26 allocates the full length up front and reads all of it.
                byte[] arr = new byte[length];
                int bytesRead = read_buf(val, arr, 0, length);
                _setString(data, offset, OPLDataConvert.Uni2String(arr, 0, bytesRead < 0 ? 0 : bytesRead));
                return;
            }
            default:
                throw OPLMessage.makeException(43);
	}
        
        }
        catch(IOException ioe) {  
            throw new SQLException("[OpenLink][OPLJDBC]Error :"+ioe.toString(),"HY000");
        }
  }
  
  /**
   * Builds a byte stream per vtype. Character bytes go through Ascii2Uni into two bytes each, and
   * binary bytes go through Bin2Uni into four bytes each. UTF-8 types become UTF8ArrayInputStream,
   * and streamed long data comes from the factory's createUnicodeStream. Numeric and date types
   * raise 47.
   */
  protected InputStream getUnicodeStream() throws SQLException  {
    int 	offset = 0;
    byte[] 	data;
    
    if (ds.data[voffset]!=0) throw OPLMessage.makeException(46);
    offset=voffset+1;
    data=ds.data;
    
  switch (vtype)  {
        case 1: {
            int end;
            for(end=offset; end < (offset+xdr_width) && data[end]!=0; end++);
            // Only bytes before the first zero are converted, and the output buffer holds two
            // bytes per input byte.
            byte[] retBuff = new byte[(end-offset)*2];
            OPLDataConvert.Ascii2Uni(data,offset,end-offset,retBuff,0);
            return new ByteArrayInputStream(retBuff);
        }
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            throw OPLMessage.makeExceptionV(47, "'UnicodeStream'");
        case 14: {
            // Type 14 converts all xdr_width bytes, padding included, into four output bytes each.
            byte[] retBuff = new byte[xdr_width*4];
            OPLDataConvert.Bin2Uni(data,offset,xdr_width,retBuff,0);
            return new ByteArrayInputStream(retBuff);
        }
        case 15:
        case 16: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) {
                switch (vtype) {
                    case 15: {
                        byte[] retBuff = new byte[((byte [])longdata).length*2];
                        OPLDataConvert.Ascii2Uni((byte[])longdata,0,((byte [])longdata).length,retBuff,0);
                        return new ByteArrayInputStream(retBuff);
                    }
                    case 16: {
                        byte[] retBuff = new byte[((byte [])longdata).length*4];
                        OPLDataConvert.Bin2Uni((byte[])longdata,0,((byte [])longdata).length,retBuff,0);
                        return new ByteArrayInputStream(retBuff);
                    }
                    default:
                        return null;
                }
            }
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createUnicodeStream(server, hStmt, cn_hasJCalls);
            return null;
        }
        case 17:
        case 18:
        case 19:
        case 20: {
            // Cells use the prefixed length for both the buffer size and the conversion.
            byte[] retBuff = new byte[getCellLen(data,offset)*2];
            OPLDataConvert.Ascii2Uni(data,offset+4,getCellLen(data,offset),retBuff,0);
            return new ByteArrayInputStream(retBuff);
        }
        case 21:
        case 22:
        case 23: {
            byte[] retBuff = new byte[getCellLen(data,offset)*4];
            OPLDataConvert.Bin2Uni(data,offset+4,getCellLen(data,offset),retBuff,0);
            return new ByteArrayInputStream(retBuff);
        }
        case 24:
        case 25:
        case 27:
            return new UTF8ArrayInputStream(data, offset+4, getCellLen(data,offset));
        case 26: {
            Object longdata=ds.longdata[col_offset];
            if (longdata == null) throw OPLMessage.makeException(42);
            else if (longdata instanceof byte[]) return new UTF8ArrayInputStream((byte[])longdata);
            else if (longdata instanceof OPLInputStreamFactory)
                return ((OPLInputStreamFactory)longdata).createUnicodeStream(server, hStmt, cn_hasJCalls);
            return null;
        }
        default: throw OPLMessage.makeException(43);
        }
  }

  /**
   * Reads two-byte characters from val. Text types are narrowed by Uni2Ascii, hex text is decoded
   * by UHex2Bin at four input bytes per stored byte, and numbers and dates are parsed from
   * Uni2String. Long types 15 and 16 go unread to OPLStreamSaver with mode 3.
   */
  protected void setUnicodeStream(InputStream val, int length) throws SQLException
  {
    int	offset = 0;
    byte[] data;

    if (val == null)  {
      ds.data[voffset] = -1; //NULL
      return;
    }

    offset=voffset+1;
    data=ds.data;
    data[voffset]	= 0;

    try
      {
    switch (vtype){
        case 1: {
            // Two input bytes make one stored character, so at most xdr_width*2 bytes are read and
            // the field after xlen/2 is zeroed. Example: xdr_width 5 and 6 bytes read store 3
            // characters and zero 2.
            int len = length > xdr_width*2 ? xdr_width*2 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            OPLDataConvert.Uni2Ascii(buf, xlen, data, offset);
            for (int i = xlen/2; i < xdr_width; i++) data[offset+i]=0;
            return;
        }
        case 2: {
            // skip the high byte of the UCS-2 character
            val.read();
            // The second byte is the one compared with t, T or 1.
            int returnValue = val.read();
            if (returnValue=='t'||returnValue=='T'||returnValue=='1')
                _setInt(data, offset, 1);
            else
                _setInt(data, offset, 0);
            return;
        }
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13: {
            // Up to 64 bytes are read and converted by Uni2String before trimming and parsing.
            byte[] tarr=new byte[(length<64?length:64)];
            int bytesRead=read_buf(val, tarr, 0, tarr.length);
            if (bytesRead != -1) {
                String s=OPLDataConvert.Uni2String(tarr, 0, bytesRead).trim();
                switch (vtype)
                {
                    case 3:
                        _setInt(data, offset, Byte.parseByte(s));
                        return;
                    case 4:
                    case 6:
                        _setInt(data, offset, Short.parseShort(s));
                        return;
                    case 5:
                    case 7:
                        _setInt(data, offset, Integer.parseInt(s));
                        return;
                    case 8:
                        _setInt(data, offset, (int) Long.parseLong(s));
                        return;
                    case 9:
                        _setFloat(data, offset, Float.valueOf(s).floatValue());
                        return;
                    case 10:
                        _setDouble(data, offset, Double.valueOf(s).doubleValue());
                        return;
                    case 11: {
                        Date date=OPLUtility.getDate(s);
                        if(date==null) throw OPLMessage.makeExceptionV(45, "'UnicodeStream'", "'Date'");
                        _setDate(data, offset, date);
                        return;
                    }
                    case 12: {
                        Time time=OPLUtility.getTime(s);
                        if(time==null) throw OPLMessage.makeExceptionV(45, "'UnicodeStream'", "'Time'");
                        _setTime(data, offset, time);
                        return;
                    }
                    case 13: {
                        Timestamp ts=OPLUtility.getTimestamp(s);
                        if(ts==null) throw OPLMessage.makeExceptionV(45, "'UnicodeStream'", "'Timestamp'");
                        _setTimestamp(data, offset, ts);
                        return;
                    }
                    default:
                        break;
                }
            }
            break;
        }
        case 14: {
            // Four input bytes make one stored byte, so at most xdr_width*4 bytes are read and the
            // field after xlen/4 is zeroed.
            int len = length > xdr_width*4 ? xdr_width*4 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            OPLDataConvert.UHex2Bin(buf, xlen, data, offset);
            for (int i = xlen/4; i < xdr_width; i++) data[offset+i]=0;
            return;
        }
        case 15:
        case 16:
            ds.longdata[col_offset] = new OPLStreamSaver(3, val, length, vtype);
            return;
        case 17:
        case 18:
        case 19:
        case 20: {
            // The payload area limits input to (xdr_width-4)*2 bytes, and the cell length is set
            // to xlen/2 characters.
            int len = length > (xdr_width-4)*2 ? (xdr_width-4)*2 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            setCellLen(data, offset, xlen/2);
            OPLDataConvert.Uni2Ascii(buf, xlen, data, offset+4);
            return;
        }
        case 21:
        case 22:
        case 23: {
            // Binary cells take four input bytes per stored byte, so the length is xlen/4.
            // Example: 10 bytes read record length 2.
            int len = length > (xdr_width-4)*4 ? (xdr_width-4)*4 : length;
            byte[] buf = new byte[len];
            int bytesRead = read_buf(val, buf, 0, len);
            int xlen = bytesRead < 0 ? 0 : bytesRead;
            setCellLen(data, offset, xlen/4);
            OPLDataConvert.UHex2Bin(buf, xlen, data, offset+4);
            return;
        }
        case 24:
        case 25:
        case 27: {
            // Same handling as setBinaryStream for types 24, 25 and 27: cut to fetchLength bytes,
            // then passed through Uni2String.
            int len = length > fetchLength ? fetchLength : length;
            byte[] arr = new byte[len];
            int bytesRead = read_buf(val, arr, 0, len);
            _setString(data, offset, OPLDataConvert.Uni2String(arr, 0, bytesRead < 0 ? 0 : bytesRead));
            return;
        }
        case 26: {
            // Type 26 reads the full length with no fetchLength cut and stores it through
            // _setString.
            byte[] arr = new byte[length];
            int bytesRead = read_buf(val, arr, 0, length);
            _setString(data, offset, OPLDataConvert.Uni2String(arr, 0, bytesRead < 0 ? 0 : bytesRead));
            return;
        }
        default:
            throw OPLMessage.makeException(43);
        }
        }
        catch(IOException ioe){throw new SQLException("[OpenLink][OPLJDBC]Error :"+ioe.toString(),"HY000");}
        catch(DataConvertException dce){throw new SQLException("[OpenLink][OPLJDBC]Error :"+dce.toString(),"HY000");}
        catch(NumberFormatException nfe){throw new SQLException("[OpenLink][OPLJDBC]Error :"+nfe.toString(),"HY000");}
  }

}
