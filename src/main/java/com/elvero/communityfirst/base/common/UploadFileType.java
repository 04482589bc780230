/*
 * Lists the upload file types; None and RegFileImage are the only values.
 */
package com.elvero.communityfirst.base.common;

public class UploadFileType
{
	public static enum Type
	{
		None,
		RegFileImage,
	}
}
