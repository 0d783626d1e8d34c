/*
 * Wraps a numeric status from the dog's native calls in a checked exception and turns it into
 * English or Chinese text. Both the constructor and the static getErrorMsg render the number as
 * hex, wrap it as "0x…L", and search errorCode case-insensitively. The index of the first match
 * then picks the text from errorStringEn and errorStringCn, so the three arrays are read in
 * parallel. The constructor stores both texts on the instance, while getErrorMsg returns a single
 * string and never builds an exception.
 */
package p1;

/**
 *  This define GrandDog Exception
 *  Usage:
 *          try
 *          {
 *              ...
 *          }
 *          catch (DOGException de)
 *          {
 *              ...
 *          }
 */

public class DOGException extends Exception {

    /**
     * Raw status passed to the constructor; the super message also carries it in decimal.
     */
    public int Error;
    /**
     * English text found for Error, left null by the constructor when no errorCode entry matches.
     */
    public String ErrorEn;
    /**
     * Chinese counterpart of ErrorEn, taken from the same index and likewise null when nothing
     * matches.
     */
    public String ErrorCn;
    /**
     * Lookup keys written as "0x", hex digits and a trailing "L". A key's position is the index
     * used in errorStringEn and errorStringCn, so adding or removing an entry means editing all
     * three arrays at the same position. Being public, static and non-final, these arrays can be
     * replaced or changed by any caller, and that affects every later lookup.
     */
    public static String errorCode[] = {"0x90000001L","0x90000002L","0x80000002L","0x80000003L","0x80004003L","0x80004004L","0x80004005L","0x8000FFFFL","0x80028016L","0x80070005L","0x80070006L","0x80050057L","0xA8160001L","0xA8160002L","0xA8160003L","0xA8160004L","0xA8160005L","0xA8160006L","0xA8160007L","0xA8160008L","0xA8160009L","0xA816000AL","0xA816000BL","0xA816000CL","0xA816000DL","0xA816000EL","0xA816000FL","0xA8160010L","0xA8160011L","0xA8160012L","0xA8160013L","0xA8160014L","0xA8160015L","0xA8160016L","0xA8160017L","0xA8160018L","0xA8160019L","0xA816001AL","0xA816001BL","0xA816001CL","0xA816001DL","0xA816001EL","0xA8161001L","0xA8162001L","0xA8162002L","0xA8162003L","0xA8162004L","0xA8162005L","0xA8162006L","0xA8162007L","0xA8162008L","0xA8162009L","0xA816200AL","0xA816200BL","0xA816200CL","0xA816200EL","0xA816200FL","0xA8162010L","0xA8162011L","0xA8162012L","0xA8162013L","0xA8163000L","0xA8163001L","0xA8163002L","0xA8163003L","0xA8163004L","0xA8163005L","0xA8163006L","0xA8163007L","0xA8163008L","0xA8163009L","0xA816300AL","0xA816300BL","0xA816300CL","0xA816300DL","0xA816300EL","0xA816300FL","0xA8163010L","0xA8163011L","0xA8163012L"};
    /**
     * A matched entry that is an empty string yields an empty message rather than the fallback
     * text, because any match replaces the default; trailing spaces are returned as they stand.
     */
    public static String errorStringEn[]={"Your dog is in black names ,please connect manufactor!","Your encrypt or decrypt data is too long ,please limit it to 2 bytes","","One or more arguments are invalid","","","","Catastrophic failure","","General access denied error","","","Not found the driver,or the driver is not installed correctly                                  ","Not found the corresponding Serial Number Hardware Dog                                         ","Not found the corresponding Product Name Hardware Dog                                          ","Not found the next Hardware Dog                                                                ","Not found the Kernel DLL                                                                       ","Not passed inter authenication,maybe the dll and driver have been taken placed                 ","Not passed exter authenication,maybe the call is not legal                                     ","License is invalid                                                                             ","Not found the corresponding file                                                               ","The file has existed,can't be created again                                                    ","Time is out, can't find the server                                                             ","Verify the Password failed                                                                     ","Password has been locked                                                                       ","Not found the server                                                                           ","Dog ID is not matched                                                                          ","While creating file or directory,if the free space is not enough ,this error will return       ","While creating file or directory,if the useful free space is not enough ,this error will return","Not pass the extern authentication                                                             ","Invalid command                                                                                ","not support the function,such as upgrade the netdog in the client machine                      ","Not call open first before open next                                                           ","Small buffer                                                                                   ","Password not verified                                                                          ","Handle to the Dog invalid                                                                      ","Api-Shell flag is wrong, code is cracked.                                                      ","","","","","","","Get the system function error                              ","Load system library error                                  ","Not find the GrandDog USB device                           ","Update GrandDog USB driver error                           ","The operating system which can not be supported            ","There is no Parallel port or the Parallel port is disabled.","Delete driver file failed                                  ","Open driver service failed                                 ","Start driver service failed                                ","Copy driver file failed                                    ","Access register failed                                     ","The current user don't have adminstrator right             ","The device can not response                                ","The Dog's usage count is full                              ","Unknown error                                              ","Error happen when recieve the input data from dog          ","Error happen when send the output data to dog              ","Error run algorithm                                        ","Invalid data length                                        ","Dog Check error                                            ","Invalid file type                                          ","Get Device handel error                                    ","Host ID error                                              ","Disk ID error                                              ","Process ID error                                           ","Dog ID error                                               ","Wrong remove dog message                                   ","Close Dog error                                            ","Invalid key type                                           ","Buffer length error                                        ","Hacker software error                                      ","Agent ID not match                                         ","Not found more corresponding Serial Number Hardware Dog    ","Not found more corresponding Product Number Hardware Dog   ","Upgrade string is wrong                                    ","number.dog file format is wrong                            ","makedog.dog file format is wrong                           "};
    /**
     * Chinese texts, read at the same index as errorStringEn.
     */
    public static String errorStringCn[]={"你的狗已经在黑名单里啦，请联系厂家！！","您输入的加密或者解密的数据多于了两个byte！","没有足够的内存","参数错","无效的指针","操作异常终止","未指定的错误","灾难性故障","缓冲区过小","访问拒绝","无效的句柄","参数错","没有发现驱动，或者驱动安装不正确","没有发现相应系列号的硬件狗","没有发现相应产品名的硬件狗","没有发现下一只硬件狗","没有发现核心动态库","没有通过内部认证","没有通过外部认证","许可证文件无效","没有发现相应的文件(或文件夹)","此文件(或文件夹)已经存在，不能够创建","超时错误，没有发现服务","校验密码失败","密码已经被锁定","没有发现服务","硬件狗ID不匹配","剩余可用空间不够，不能够创建文件(或文件夹)","剩余空间不够，不能够创建文件(或文件夹)","没有通过外部认证","无效的命令","不支持的功能","没有打开第一只狗，就打开下一只狗","缓存区不够","密码没有校验","狗句柄无效,可能相应的宏狗已被拔掉","加密标志错误，此程序已经被破解","许可证的使用次数为0，许可证已失效","已达到许可证的累计运行时间，许可证已失效","许可证时间不在有效期内，许可证已失效","系统时间被篡改，许可证已失效","创建检查许可证文件的线程失败","系列号和外壳的系列号不一致","获取系统功能错误","加载系统库时错误","没有发现对应系列号和产品名称的宏狗硬件","更新驱动错误","操作系统不支持","没有并口，或者并口被禁用","删除驱动文件失败","打开驱动服务失败","启动驱动服务失败","拷贝驱动文件失败","访问注册表失败","当前用户没有管理员权限","设备没有响应","用户数已满","未知错误","从硬件狗接收数据错误","发送数据给硬件狗错误","运行算法文件失败","无效的数据长度","查狗失败","无效的文件类型","获取设备句柄失败","主机ID错误","硬盘ID错误","进程ID错误","硬件狗ID错误","删除硬件狗消息错误","关闭硬件狗错误","无效的密钥类型","缓冲区长度错误","黑客软件错误","代理商ID不匹配","没有发现下一只相应系列号匹配的硬件狗","没有发现下一只相应产品名匹配的硬件狗","升级串格式错误","number.dog文件格式错误","makedog.ini文件格式错误"};
    /**
     * Static lookup for callers that hold only a number. A language of 0 selects Chinese, and any
     * other value selects English.
     */
    public static String getErrorMsg(int ErrorNumber,int language)
    {
        // toHexString prints the int as unsigned, lowercase and without leading zeros, so a status
        // with the top bit set, such as 0xA8160001 (a negative int), becomes "a8160001". The
        // equalsIgnoreCase test below then still matches the uppercase key "0xA8160001L".
        String err = Integer.toHexString(ErrorNumber);
        // Defaults kept when no key matches. For example, ErrorNumber 5 gives "0x5L", which is
        // found nowhere, so the caller gets these texts ending with 5 in decimal.
        String ErrorEn = "problems with granddog ,please check ,error number is :："+ErrorNumber;
        String ErrorCn = "与驱动狗相关的问题,请检查，错误码："+ErrorNumber;
        // Linear scan; the break keeps the first matching index if a key were ever listed twice.
        for(int i=0;i<errorCode.length;i++)
        {
            if(errorCode[i].equalsIgnoreCase("0x"+err+"L"))
            {
                ErrorEn = errorStringEn[i];
                ErrorCn = errorStringCn[i];
                break;
            }
        }
        // Only the exact value 0 picks Chinese, so any unexpected language code falls through to
        // English.
        if(language==0)
        {
            return ErrorCn;
        }
        else
        {
            return ErrorEn;
        }
    }

    /**
     * Fills ErrorEn and ErrorCn by the same search as getErrorMsg but without its defaults, so an
     * unknown status leaves both fields null.
     */
    public DOGException(int ErrorNumber)
    {
        // getMessage() carries the decimal number even when no text is found.
        super("Hardware Dog Operation Error " + ErrorNumber);
        Error = ErrorNumber;
        // Same hex rendering as in getErrorMsg, so both paths accept exactly the same set of
        // numbers.
        String err = Integer.toHexString(Error);
        for(int i=0;i<errorCode.length;i++)
        {
            if(errorCode[i].equalsIgnoreCase("0x"+err+"L"))
            {

                ErrorEn = errorStringEn[i];
                ErrorCn = errorStringCn[i];
                break;
            }
        }
    }
}
