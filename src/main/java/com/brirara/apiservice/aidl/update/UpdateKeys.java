package com.brirara.apiservice.aidl.update;

/**
 * Parameter Keys
 */
public interface UpdateKeys
{
    /** Update task id, String */
    String UPDATE_ID_KEY = "updateId";

    /** Update task */
    String UPDATE_TASK_KEY = "updateTask";

    /** Is auto reboot, boolean */
    String AUTO_REBOOT_KEY = "autoReboot";

    /** Update result list */
    String UPDATE_RESULT_LIST_KEY = "updateResultList";

    /** 升级结果通知的action */
    String UPDATE_RESULT_ACTION = "com.brirara.apiservice.action.update.UPDATE_RESULT";

}
