package com.norvarel.cydarex.dialogmanager.config;

/**
 * The dialog show settings that DialogManager reads from the preference "key_dialog_show_config".
 */
public class DialogConfig {
}
