/*
 * Adds a flag change for a message to the EWS queue on a worker thread and, when it can claim the
 * queue pass, processes the queue starting from the new entry.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.EwsQueueDb;

final class AddEmailRunnable implements Runnable
{
	final long accountId;
	final String folderName;
	final int flagValue;
	final String subject;
	
	AddEmailRunnable(long accountId, String folderName, int flagValue, String subject)
	{
		this.accountId = accountId;
		this.folderName = folderName;
		this.flagValue = flagValue;
		this.subject = subject;		
	}
	
    public final void run() 
    {    
    	if(DebugFlags.enabled)
            AppUtils.logDebug(QueuedTransaction.LOG_TAG, "add D start Thread...");
    	
		// When startPass succeeds, this runnable holds the pass and must either process the queue
		// or release it.
		if(QueuedTransaction.startPass())
		{
			QueuedTransaction transaction = EwsQueueDb.enqueue(accountId, folderName, flagValue,
					subject);
						
			if(transaction != null)	
				QueuedTransaction.processQueue(accountId, transaction.getId());	
			else {
				// No row was queued, so the processing flag is reset here and failed transactions
				// are cleared.
				QueuedTransaction.processing = false;
				QueuedTransaction.clearFailedTransactions();	
			}
		}
		else 
		{															
			// When startPass returns false the entry is only stored, and this runnable does not
			// process it.
			EwsQueueDb.enqueue(accountId, folderName, flagValue, subject);				
		}					
		
		if(DebugFlags.enabled)
            AppUtils.logDebug(QueuedTransaction.LOG_TAG, "add D end Thread...");    	
    }
}
