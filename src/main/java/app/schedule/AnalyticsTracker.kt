package app.schedule
