/*
 * Converts between byte arrays or UTF-8 strings and a Base64 text form that pads with '-' instead
 * of '='. Encoded strings can carry a prefix so callers can tell them apart. Encoding indexes the
 * alphabet string directly, while decoding uses a reverse table that the static block builds once.
 * The string helpers wrap the byte-level encodeBase64 and decodeBase64, and getMarkedEncodedString
 * and decodeIfMarked add and strip the prefix, so passing text through both in turn returns it
 * unchanged.
 */
package de.mellerel.netobjects.tools;

import de.mellerel.netobjects.util.Log;

import java.util.Iterator;
import java.util.Vector;

public class Base64Manager 
{
    /**
     * Prefix that getMarkedEncodedString prepends and that decodeIfMarked looks for before
     * decoding.
     */
    public static final String BASE64_MARK = "B64#";
    
    // DO NOT CHANGE THIS STRING!!!!!!!
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    
    /**
     * Reverse lookup from a character code to that character's 6-bit index in BASE64; the static
     * block fills it once.
     */
    private static byte[] cvRetroDict = null;

    static
    {
        // Sizing the table by the highest character code lets decodeBase64 index it directly with
        // charAt; codes in range that are not in the alphabet stay 0.
        char maxC = 0;
        for( int i=0; i<BASE64.length(); ++i )
            if ( BASE64.charAt( i ) > maxC )
                maxC = BASE64.charAt( i );

        cvRetroDict = new byte[ maxC + 1 ];
        for( int i=0; i<BASE64.length(); ++i )
            cvRetroDict[ BASE64.charAt( i ) ] = (byte) i;
    }
    
    // ======================================================================
    // Decodes every non-empty line of the given file and prints it
    public static void main(String args[]) {
        
        // With any argument count other than one, nothing happens.
        if (args.length == 1) {
            String s = FileManager.getStringFromFile( args[0] );
            if ( s != null ) {
                Vector v = StringHelper.splitStringByAny( s, "\n" );
                Iterator iter = v.iterator();
                while ( iter.hasNext() )
                {
                    String ts = (String)iter.next();
                    ts = ts.trim();
                    if ( ts.length() != 0 )
                        System.out.println( getDecodedString( ts ) );
                }
            }
        }
    }
    // ======================================================================
    
    public static String encodeBase64( String decStr )
    {
        // Null and empty input both yield an empty string.
        if (decStr == null || decStr.length()==0) return "";

        try {
            // UTF-8 is tried first; the fallback uses the platform default charset.
            return encodeBase64( decStr.getBytes( "UTF-8" ) );
        } catch ( Exception e ) {
            return encodeBase64( decStr.getBytes() );
        }
    }
        // --------------------------------------------------------------------
    
    public static String decodeIfMarked( String s )
    {
        // Strings without the prefix are returned unchanged, so plain and encoded values can go
        // through the same call.
        if ( s.startsWith( BASE64_MARK ) )
            return getDecodedString( s.substring( BASE64_MARK.length(), s.length() ) );
        else
            return s;
    }
    
    // --------------------------------------------------------------
    
    public static String getMarkedEncodedString( String s )
    {
        return new StringBuffer( BASE64_MARK ).append( encodeBase64( s ) ).toString();  
    }
    // --------------------------------------------------------------
    
    public static String getDecodedString( String encodedString )
    {
        return getDecodedString( encodedString, "" );
    }
    // --------------------------------------------------------------
    
    public static String getDecodedString( String encodedString, String defVal )
    {
        // defVal is returned for null or empty input, and also when decodeBase64 rejects the
        // length.
        if ( encodedString == null || encodedString.length() == 0 ) return defVal;
        
        byte[] b = decodeBase64( encodedString );
        if ( b != null ) {
            try {
                return new String( b, "UTF-8" );
            } catch ( Exception e ) {
                return new String( b );
            }
        } else {
            return defVal;
        }
    }
    // --------------------------------------------------------------
    // --------------------------------------------------------------
    
    public static byte[] decodeBase64( String s )
    {
        if ( s == null ) return null;
        int slen = s.length();
        // Each group of four characters yields up to three bytes.
        int spanz = ( slen/4 );
        
        if ( slen == 0 ) return null;
        // Lengths that are not a multiple of four are logged and rejected with null.
        if ( slen % 4 != 0 ) 
        {
            Log.error( new StringBuffer( "Wrong length: " ).append( s.length() ).append( " of String <" ).append( s ).append( ">" ).toString(), null, Base64Manager.class );
            return null;
        }
        // '-' is used as padding character
        int anzmi = 0;
        // Only the final group may carry padding: two '-' mean it holds one byte, and one '-'
        // means it holds two bytes.
        if ( s.endsWith( "--" ) ) anzmi = 2;
        else if ( s.endsWith( "-" ) ) anzmi = 1;
            
        int sp=0, tp=0;
        // For an 8-character input ending in '--', spanz is 2 and anzmi is 2, so the result holds
        // 3*2-2 = 4 bytes.
        byte[] res = new byte[ 3 * spanz - anzmi ];
        byte i1, i2, i3, i4;
        // Every group except the last is decoded here; the last one is handled below according to
        // its padding.
        for( int i=0; i<spanz - 1; ++i )
        {
            i1 = cvRetroDict[ s.charAt( sp++ ) ];
            i2 = cvRetroDict[ s.charAt( sp++ ) ];
            i3 = cvRetroDict[ s.charAt( sp++ ) ];
            i4 = cvRetroDict[ s.charAt( sp++ ) ];
            // The three bytes are rebuilt from four 6-bit values, split as 6+2, 4+4 and 2+6 bits.
            res[ tp++ ] = (byte) ( ( ( (int)i1 & 63 ) << 2 ) + ( ( (int)i2 >> 4 ) & 3 ) );
            res[ tp++ ] = (byte) ( ( ( (int)i2 & 15 ) << 4 ) + ( ( (int)i3 >> 2 ) & 15 ) );
            res[ tp++ ] = (byte) ( ( ( (int)i3 & 3 ) << 6 ) + ( ( (int)i4 ) & 63 ) );
        }
        if ( anzmi == 2 )
        {
            i1 = cvRetroDict[ s.charAt( sp++ ) ];
            i2 = cvRetroDict[ s.charAt( sp++ ) ];
            res[ tp++ ] = (byte) ( ( ( (int)i1 & 63 ) << 2 ) + ( ( (int)i2 >> 4 ) & 3 ) );
        }
        else if ( anzmi == 1 )
        {
            i1 = cvRetroDict[ s.charAt( sp++ ) ];
            i2 = cvRetroDict[ s.charAt( sp++ ) ];
            i3 = cvRetroDict[ s.charAt( sp++ ) ];
            res[ tp++ ] = (byte) ( ( ( (int)i1 & 63 ) << 2 ) + ( ( (int)i2 >> 4 ) & 3 ) );
            res[ tp++ ] = (byte) ( ( ( (int)i2 & 15 ) << 4 ) + ( ( (int)i3 >> 2 ) & 15 ) );
        }
        else
        {
            i1 = cvRetroDict[ s.charAt( sp++ ) ];
            i2 = cvRetroDict[ s.charAt( sp++ ) ];
            i3 = cvRetroDict[ s.charAt( sp++ ) ];
            i4 = cvRetroDict[ s.charAt( sp++ ) ];
            res[ tp++ ] = (byte) ( ( ( (int)i1 & 63 ) << 2 ) + ( ( (int)i2 >> 4 ) & 3 ) );
            res[ tp++ ] = (byte) ( ( ( (int)i2 & 15 ) << 4 ) + ( ( (int)i3 >> 2 ) & 15 ) );
            res[ tp++ ] = (byte) ( ( ( (int)i3 & 3 ) << 6 ) + ( ( (int)i4 ) & 63 ) );
        }
        return res;
    }
    // ======================================================================
    // ======================================================================
    
    public static String encodeBase64( byte arr[] )
    {
        int arl = arr.length;
        // Output is rounded up to whole four-character groups: 4 bytes give ((4+2)/3)*4 = 8 chars.
        char[] res = new char[ ((arl+2)/3) * 4 ];
        int inBuff;
        int diff, i, p;
        
        for( i=0, p=0; i<arl; )
        {
            diff = arl - i;
            // Each byte is shifted to the top of an int and back with >>> so its sign bits do not
            // spread: byte -1 becomes 0xFF000000, then 0x00FF0000 after >>> 8.
            if ( diff >= 3 )
            {
                // THIS IS WORRYING ABOUT SIGNED ISSUES
                inBuff = ( arr[i] << 24 ) >>> 8 | ( arr[i+1] << 24 ) >>> 16 | ( arr[i+2] << 24 ) >>> 24;
                res[p++] = BASE64.charAt( inBuff >>> 18 );
                res[p++] = BASE64.charAt( ( inBuff >>> 12 ) & 0x3F );
                res[p++] = BASE64.charAt( ( inBuff >>> 6 ) &  0x3F);
                res[p++] = BASE64.charAt( inBuff &  0x3F );
                i += 3;
            } else if ( diff == 1 ) {
                inBuff = ( arr[i] << 24 ) >>> 8;
                res[p++] = BASE64.charAt( inBuff >>> 18 );
                res[p++] = BASE64.charAt( ( inBuff >>> 12 ) & 0x3F );
                // A single trailing byte fills two characters and is padded with two '-'.
                res[p++] = '-';
                res[p++] = '-';
                i ++;
            } else {
                inBuff = ( arr[i] << 24 ) >>> 8 | ( arr[i+1] << 24 ) >>> 16;
                res[p++] = BASE64.charAt( inBuff >>> 18 );
                res[p++] = BASE64.charAt( ( inBuff >>> 12 ) & 0x3F );
                res[p++] = BASE64.charAt( ( inBuff >>> 6 ) &  0x3F );
                // Two trailing bytes fill three characters plus one '-'.
                res[p++] = '-';
                i += 2;
            }
        }
        return new String( res );
    }
    // ======================================================================
}
