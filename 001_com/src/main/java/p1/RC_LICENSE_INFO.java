package p1;

/**
 *  This define the License information of GrandDog.
 */

public final class RC_LICENSE_INFO {
    /**
     * Instance passed to RC_GetLicenseInfo as its output object.
     */
    public short usLimit;
    public long ulCount;
    public long ulRunTime;
    public long ulEndTime;
    public long ulBeginTime;
}
