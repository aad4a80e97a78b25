package unnamed;

import java.util.Vector;

/**
 * Collects serial bytes as unsigned ints and cuts out frames of the form 0x68, ?, ?, count, lenLo,
 * lenHi, 0x68, cmd, data, ?, 0x16.
 */
public class UartReader {
    final int minFrameSize = 11;
    final int maxFrameSize = 300;
    final int headerSize = 8;
    public final int cmdIndex = 7;
    public final int countIndex = 4;
    final int lengthIndex = 3;

    int frameStart = 0;
    int frameLength = 0;
    public int dataCount = 0;
    /** Sequence number of the command last sent; its answer carries the same one. */
    public int currentSequence = 0;

    boolean ready = false;
    public boolean isReady()
    {
        return ready;
    }
    public void setReady(boolean flag)
    {
        ready = flag;
    }
    Vector<Integer> bytes = new Vector<Integer>();
    int toUnsigned(byte data)
    {
        // Maps a signed byte to 0..255; for example, -1 becomes 127 | 128 = 255.
        int temp = data;
        if(data < 0)
        {
            temp = data & 127;
            temp |=128;
        }
        return temp;
    }

    public void flush()
    {
    }
    public void clear()
    {
        bytes = new Vector<Integer>();
    }

    public void add(byte data)
    {

        int temp = toUnsigned(data);
        bytes.add(temp);
    }



    public int[] getFrame()
    {
        // Uses frameStart and frameLength from the last checkFrame call that returned 1. Bytes
        // before frameStart stay in the buffer.
        int[] Uart_Buffer = copyRange(frameStart,frameLength);
        removeRange(frameStart,frameLength);
        // The length is little-endian at offsets 4 and 5, and the data starts at offset 8.
        int Len = (Uart_Buffer[5] << 8) | Uart_Buffer[4];
        int[] data = new int[Len];

        System.arraycopy(Uart_Buffer, 8, data, 0, Len);

        return data;

    }
    public void close()
    {
    }

    /** Forgets the frame last found (getFrame has already taken it out of the buffer). */
    public void clearFrame()
    {
        frameStart = 0;
        frameLength = 0;
    }

    /** Drops everything buffered, so that an answer that comes too late matches nothing. */
    public void resetState()
    {
        clear();
    }

    /** A wait is given up once the card read has been stopped. */
    public boolean isAborted()
    {
        return !ready;
    }

    public int checkFrame(int count,int cmd) {
        // Returns 1 and records the frame position, or returns 0. Fewer than 11 buffered bytes
        // never match.
        int bufferSize = bytes.size();
        if(bufferSize < minFrameSize)
        {
            return 0;
        }

        int bufferSize1 = bufferSize - minFrameSize + 1;

        for(int i= 0;i <= bufferSize1;i++)
        {
            int c0;
            int c1;
            int c2;
            int c3;
            try {
                 c0 = bytes.elementAt(i);
                 c1 = bytes.elementAt(i+6);
                 c2 = bytes.elementAt(i +3);
                 c3 = bytes.elementAt(i + 7);
            }
            catch (Exception e)
            {
                return 0;
            }
            if(c0 == 0x68 && c1 == 0x68 && c2 == count && c3 == cmd )
            {

                // little-endian data length at offsets 4 and 5
                int Len = (bytes.elementAt(i + 4) + (bytes.elementAt(i + 4 + 1) << 8));
                // Adds 8 header bytes and 2 trailing bytes. A data length of 3 gives a 13-byte
                // frame ending at i + 12.
                Len += 10;
                if(i+Len <= bytes.size())
                {
                    if(isValidFrame(i,Len))
                    {
                        frameStart = i;
                        frameLength = Len;

                        return 1;
                    }
                }

            }

        }

        return 0;
    }
    void removeRange(int start,int len)
    {
        for(int i=0;i<len;i++)
        {
            // Removing at the same index repeatedly works because the Vector shifts later elements
            // down.
            bytes.remove(start);
        }
    }
    int[] copyRange(int start,int len)
    {
        int[] data = new int[len];
        for(int i=0;i<len;i++)
        {
            data[i] = (int)bytes.elementAt(start+i);
        }
        return data;
    }
    // A frame has 0x68 at offsets 0 and 6 and ends with 0x16
    boolean isValidFrame(int i,int frameLen) {
        int  s0 = 0;
        int s1  = 0;
        int s2 = 0;
        try {
             s0 = (int) bytes.elementAt(i);
             s1 = (int) bytes.elementAt(i + 6);
             s2 = (int) bytes.elementAt(i + frameLen - 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return ((104 == s0)&& (104== s1)&&(22 == s2));
    }
}
