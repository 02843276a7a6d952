<div class="activity-calendar">${action.activityCalendar?string?html}</div>
