/*
 * Empty class that declares no members and extends only Object.
 */
package com.example.kontxmobile.Tools;

public class BaseActivity {
}
