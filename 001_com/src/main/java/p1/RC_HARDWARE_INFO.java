package p1;

/**
 *  This define the hardware information of GrandDog.
 */

public final class RC_HARDWARE_INFO {
    /**
     * Instance passed to RC_GetDogInfo as its output object.
     */
    public long lSerialNumber;
    public long lCurrentNumber;
    public byte bDogType;
    public byte bDogModel0;
    public byte bDogModel1;
    public byte bDogModel2;
    public byte bDogModel3;
}
