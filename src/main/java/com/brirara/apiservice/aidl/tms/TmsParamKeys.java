/*
 * Holds string keys for a package-name list, an error message and a file path.
 */
package com.brirara.apiservice.aidl.tms;

public interface TmsParamKeys
{

    /** 包名列表 */
    String PACKAGE_NAMES_KEY = "packageNames";

    /** 错误信息 */
    String ERROR_MESSAGE_KEY = "errorMessage";

    /** 文件路径 */
    String FILE_PATH_KEY = "filePath";


}
