package com.calrero.features.attachment;

/**
 * Hears how the transfer of an attachment goes: progress in percent,
 * AttachmentUtils.PROGRESS_COMPLETE when done.
 */
public interface AttachmentListener {

	void onProgressChanged(Long id, int progress);
}
