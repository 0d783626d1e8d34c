/*
 * Declares the Java side of the GrandDog native bridge. A static block loads the GrandDogJava
 * library when the class is initialised, and each native method forwards to it and returns a long
 * status. Per the usage shown, RC_OpenDog takes phDog for the handle, and that handle is passed as
 * hDog to later calls up to RC_CloseDog. Single-slot arrays and the RC_HARDWARE_INFO and
 * RC_LICENSE_INFO objects are how values can come back, since Java passes primitives by value.
 */
package p1;

/**
 *  This define the java wrapper to the GrandDog.
 *  Usage:      JGrandDog jdog = new JGrandDog();       //  Create object to operate granddog
 *              ...                                     //  Operate granddog
 *              jdog.RC_CloseDog(hDog);                 //  Close the granddog
 */


public class JGrandDog {

    /**
     * Runs once at class initialisation, before any native method can be bound. loadLibrary maps
     * the name to the platform form, such as GrandDogJava.dll on Windows.
     */
    static
    {
        try
        {
            System.loadLibrary("GrandDogJava");
        }
        catch (UnsatisfiedLinkError e)
        {
            System.err.println("Can't find library GrandDogJava.DLL");
            // Ends the whole JVM with status -1 instead of rethrowing, so callers cannot catch a
            // missing library. The message names the .DLL file even on other platforms.
            System.exit(-1);
        }
    }

    /**
     * Every method here returns its status as a long, while DOGException takes an int, so a caller
     * turning a status into an exception must narrow it first.
     */
    public native long RC_OpenDog(long ulFlags,byte[] pbDogId, long[] phDog);
    public native long RC_CheckDog(long hDog);
    public native long RC_GetDogInfo(long hDog, RC_HARDWARE_INFO pbHardwareInfo,long[] pulStatus);
    public native long RC_GetProductCurrentNo(long hDog, long[] pulCurrentNo );
    public native long RC_CloseDog(long hDog);

    /**
     * bPasswordIndex is a signed Java byte, holding -128 to 127.
     */
    public native long RC_VerifyPassword(long hDog, byte bPasswordIndex, byte[] pbPassword, byte[] pbUserPassword );
    public native long RC_ChangePassword(long hDog, byte bPasswordIndex, byte[] pbPassword );

    public native long RC_GetUpgradeRequestString(long hDog, byte[] pbRequestString, long[] pulLength );
    public native long RC_Upgrade(long hDog, byte[] pbUpgradeString, long ulLength );

    /**
     * bLength is also a signed byte, so a length above 127 cannot be passed as a positive value.
     */
    public native long RC_GetRandom(long hDog, byte[] pbRandom, byte bLength );
    public native long RC_EncryptData(long hDog, byte[] pbInData, long ulInLength,
                        byte[] pbOutData, long[] pulOutLength );
    public native long RC_DecryptData(long hDog, byte[] pbInData, long ulInLength,
                        byte[] pbOutData, long[] pulOutLength );
    public native long RC_ConvertData(long hDog, byte[] pbData, long ulLength,
                        long[] pulResultLength );
    public native long RC_SetKey(long hDog, byte bKeyType, byte[] pbKey, long ulKeyLength );
    public native long RC_SignData(long hDog, byte[] pbInData, long ulInLength,
                        byte[] pbSignature, long[] pulSignatureLength );

    /**
     * Directory and file ids are Java shorts, which are signed 16-bit values.
     */
    public native long RC_ExecuteFile(long hDog, short usDirId, short usFileId,
                        byte[] pbInData, long ulInLength,
                        byte[] pbOutData, long[] pulOutLength );
    public native long RC_ReadFile(long hDog, short usDirId, short usFileId,
                        long ulOffset, long ulLength, byte[] pbData );
    public native long RC_WriteFile(long hDog, short usDirId, short usFileId,
                        long ulOffset, long ulLength, byte[] pbData );
    public native long RC_VisitLicenseFile(long hDog, short usDirId, short usFileId,
                        long ulParam );

    public native long RC_CreateFile(long hDog, short usDirId, short usFileId, byte bFileType, long ulFileSize );
    public native long RC_DeleteFile(long hDog, short usDirId, short usFileId);
    public native long RC_CreateDir(long hDog, short usDirId, long ulDirSize );
    public native long RC_DeleteDir(long hDog, short usDirId);
    public native long RC_DefragFileSystem(long hDog, short usDirId);

    public native long RC_GetLicenseInfo(long hDog, short usDirId, short usFileId, RC_LICENSE_INFO pobjLicenseInfo );


}
